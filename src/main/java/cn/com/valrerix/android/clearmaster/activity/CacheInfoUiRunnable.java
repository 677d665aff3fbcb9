package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

final class CacheInfoUiRunnable implements Runnable
{
    final LoadCacheInfoRunnable owner;
    
    CacheInfoUiRunnable(final LoadCacheInfoRunnable owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        // A null scan result switches the category off and shows the off-state icon. Otherwise the
        // scanned total goes into tempBytes and into adCacheBytes.
        if (this.owner.activity.systemCacheData != null) {
            this.owner.activity.tempBytes = this.owner.activity.systemCacheData.getTotalSize();
            this.owner.activity.adCacheBytes = this.owner.activity.tempBytes;
        }
        else {
            this.owner.activity.includeSystem = false;
            this.owner.activity.obbIcon.setImageResource(2130837527);
        }
        this.owner.activity.residualProgress.setVisibility(View.GONE);
        this.owner.activity.emptyFolderIcon.setVisibility(View.VISIBLE);
        // The toggle is attached after tempBytes is set, so switching the category back on
        // restores the scanned total.
        this.owner.activity.obbIcon.setOnClickListener(new CacheToggleClickListener(this));
        this.owner.activity.refreshTotalSize();
        DailyClearActivity.refreshListState(this.owner.activity);
    }
}
