package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.R;

final class CacheInfoUiRunnable implements Runnable
{
    final LoadCacheInfoRunnable owner;
    
    CacheInfoUiRunnable(final LoadCacheInfoRunnable owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        // A null scan result switches the category off and shows the off-state icon. Otherwise the
        // scanned total goes into systemBytes and into foundSystemBytes.
        if (this.owner.activity.systemCacheData != null) {
            this.owner.activity.systemBytes = this.owner.activity.systemCacheData.getTotalSize();
            this.owner.activity.foundSystemBytes = this.owner.activity.systemBytes;
        }
        else {
            this.owner.activity.includeSystem = false;
            this.owner.activity.systemHintIcon.setImageResource(R.drawable.toggle_off);
        }
        this.owner.activity.systemProgress.setVisibility(View.GONE);
        this.owner.activity.systemDoneIcon.setVisibility(View.VISIBLE);
        // The toggle is attached after systemBytes is set, so switching the category back on
        // restores the scanned total.
        this.owner.activity.systemHintIcon.setOnClickListener(new CacheToggleClickListener(this));
        this.owner.activity.refreshTotalSize();
        DailyClearActivity.checkScanFinished(this.owner.activity);
    }
}
