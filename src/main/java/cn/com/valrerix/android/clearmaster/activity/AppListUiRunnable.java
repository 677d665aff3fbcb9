package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.R;

final class AppListUiRunnable implements Runnable {
    final LoadAppListRunnable owner;

    AppListUiRunnable(LoadAppListRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // A null result, a null file list or an empty file list all count as nothing found, so the
        // media category is switched off. Otherwise mediaBytes holds the total and foundMediaBytes
        // mirrors it.
        if (this.owner.activity.mediaCacheData == null || this.owner.activity.mediaCacheData.getFiles() == null || this.owner.activity.mediaCacheData.getFiles().size() <= 0) {
            this.owner.activity.includeMedia = false;
            this.owner.activity.mediaHintIcon.setImageResource(R.drawable.toggle_off);
        } else {
            this.owner.activity.mediaBytes = this.owner.activity.mediaCacheData.getTotalSize();
            this.owner.activity.foundMediaBytes = this.owner.activity.mediaBytes;
        }
        this.owner.activity.mediaProgress.setVisibility(View.GONE);
        this.owner.activity.mediaDoneIcon.setVisibility(View.VISIBLE);
        this.owner.activity.mediaHintIcon.setOnClickListener(new AppToggleClickListener(this));
        this.owner.activity.refreshTotalSize();
        DailyClearActivity.checkScanFinished(this.owner.activity);
    }
}
