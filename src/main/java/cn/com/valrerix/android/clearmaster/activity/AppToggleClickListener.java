package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.R;

final class AppToggleClickListener implements View.OnClickListener {
    final AppListUiRunnable owner;

    AppToggleClickListener(AppListUiRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Switching on copies mediaBytes back into foundMediaBytes, and switching off sets it to 0.
        // mediaBytes keeps the scanned total either way.
        this.owner.owner.activity.includeMedia = !this.owner.owner.activity.includeMedia;
        if (this.owner.owner.activity.includeMedia) {
            this.owner.owner.activity.foundMediaBytes = this.owner.owner.activity.mediaBytes;
            this.owner.owner.activity.mediaHintIcon.setImageResource(R.drawable.toggle_on);
        } else {
            this.owner.owner.activity.foundMediaBytes = 0;
            this.owner.owner.activity.mediaHintIcon.setImageResource(R.drawable.toggle_off);
        }
        this.owner.owner.activity.updateSummary();
    }
}
