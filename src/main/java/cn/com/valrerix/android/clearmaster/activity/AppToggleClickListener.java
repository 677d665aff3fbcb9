package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

final class AppToggleClickListener implements View.OnClickListener {
    final AppListUiRunnable owner;

    AppToggleClickListener(AppListUiRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Switching on copies residualBytes back into apkBytes, and switching off sets it to 0.
        // residualBytes keeps the scanned total either way.
        this.owner.owner.activity.includeMedia = !this.owner.owner.activity.includeMedia;
        if (this.owner.owner.activity.includeMedia) {
            this.owner.owner.activity.apkBytes = this.owner.owner.activity.residualBytes;
            this.owner.owner.activity.tempIcon.setImageResource(2130837526);
        } else {
            this.owner.owner.activity.apkBytes = 0;
            this.owner.owner.activity.tempIcon.setImageResource(2130837527);
        }
        this.owner.owner.activity.refreshSummary();
    }
}
