package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

/**
 * 动画结束回调
 */
final class DailyClearAnimEndListener implements Animation.AnimationListener {
    final DailyClearActivity activity;
    
    DailyClearAnimEndListener(DailyClearActivity dailyClearActivity) {
        this.activity = dailyClearActivity;
    }
    
    @Override
    public final void onAnimationStart(Animation animation) {
    }
    
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
    
    /**
     * When the header animation ends, this swaps the header for the pulse panel, starts shrinking
     * the scroll content and fills every result row from the totals the scans collected.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        DailyClearActivity.access$8600(this.activity);
        this.activity.headerPanel.setVisibility(8);
        this.activity.pulsePanel.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.activity.scrollContent
                .getLayoutParams();
        // The shrink runs on its own thread so its 30 steps with 10 ms pauses do not block the UI
        // thread. Start height and text size are read here, before any step changes them, so every
        // step scales from the same base.
        new Thread(new LayoutShrinkRunnable(this, layoutParams, layoutParams.height, this.activity.totalSizeNumber
                .getTextSize())).start();
        this.activity.clearButton.setText(2131099770);
        DailyClearActivity.access$9200(this.activity);
        this.activity.refreshSummary();
        
        this.activity.cacheSizeView.setVisibility(View.VISIBLE);
        this.activity.cacheSizeView.setText(SizeFormatter.formatSize(this.activity.cacheBytes));
        this.activity.cacheIcon.setVisibility(View.GONE);
        // Each section is shown, and its header made clickable, only when its adapter exists and
        // has rows. Otherwise the header stays unclickable, so an empty list cannot be opened.
        if (this.activity.cacheAdapter != null && this.activity.cacheAdapter.getGroupCount() > 0) {
            this.activity.cacheSection.setVisibility(View.VISIBLE);
            this.activity.cacheHeader.setClickable(true);
        } else {
            this.activity.cacheHeader.setClickable(false);
        }
        
        this.activity.dataSizeView.setVisibility(View.VISIBLE);
        this.activity.dataSizeView.setText(SizeFormatter.formatSize(this.activity.bigFileBytes));
        this.activity.apkIcon.setVisibility(View.GONE);
        if (this.activity.apkAdapter != null && this.activity.apkAdapter.getCount() > 0) {
            this.activity.apkSection.setVisibility(View.VISIBLE);
            this.activity.dataHeader.setClickable(true);
        } else {
            this.activity.dataHeader.setClickable(false);
        }
        
        this.activity.adCacheSizeView.setVisibility(View.VISIBLE);
        this.activity.adCacheSizeView.setText(SizeFormatter.formatSize(this.activity.logBytes));
        this.activity.adCacheIcon.setVisibility(View.GONE);
        if (this.activity.residualAdapter != null && this.activity.residualAdapter.getGroupCount() > 0) {
            this.activity.residualSection.setVisibility(View.VISIBLE);
            this.activity.adCacheRow.setClickable(true);
        } else {
            this.activity.adCacheRow.setClickable(false);
        }
        
        this.activity.bigFileSizeView.setVisibility(View.VISIBLE);
        this.activity.bigFileSizeView.setText(SizeFormatter.formatSize(this.activity.dataBytes));
        this.activity.logIcon.setVisibility(View.GONE);
        if (this.activity.bigFileAdapter != null && this.activity.bigFileAdapter.getCount() > 0) {
            this.activity.bigFileSection.setVisibility(View.VISIBLE);
            this.activity.emptyFolderRow.setClickable(true);
        } else {
            this.activity.emptyFolderRow.setClickable(false);
        }
        
        this.activity.otherSizeView.setText(this.activity.recordPaths.size() + "");
        this.activity.emptyFolderSizeView.setVisibility(View.VISIBLE);
        this.activity.emptyFolderSizeView.setText(SizeFormatter.formatSize(this.activity.otherBytes));
        this.activity.dataIcon.setVisibility(View.GONE);
        // This row shows how many log paths were recorded, not a byte size. It is clickable only
        // when at least one path exists.
        if (this.activity.recordPaths != null && this.activity.recordPaths.size() > 0) {
            this.activity.dataRow.setVisibility(View.VISIBLE);
            this.activity.otherRow.setClickable(true);
        } else {
            this.activity.otherRow.setClickable(false);
        }
        
        // getCount() returns a long, hence the 0L comparison. The row shows an item count, and it
        // is hidden when there are none.
        if (this.activity.systemCacheData != null && this.activity.systemCacheData.getCount() > 0L) {
            this.activity.tempSection.setVisibility(View.VISIBLE);
            this.activity.obbSizeView.setText(new StringBuilder(String.valueOf(this.activity.systemCacheData.getCount()))
                    .toString());
            this.activity.logHeader.setClickable(true);
        } else {
            this.activity.tempSection.setVisibility(View.GONE);
            this.activity.obbSizeView.setText("0");
            this.activity.logHeader.setClickable(false);
        }
        
        this.activity.residualSizeView.setVisibility(View.VISIBLE);
        this.activity.residualSizeView.setText(SizeFormatter.formatSize(this.activity.tempBytes));
        this.activity.emptyFolderIcon.setVisibility(View.GONE);
        // getItems() is checked for null before size(), since the data object can exist without an
        // item list.
        if (this.activity.mediaCacheData != null && this.activity.mediaCacheData.getItems() != null
                && this.activity.mediaCacheData.getItems().size() > 0) {
            this.activity.obbSection.setVisibility(View.VISIBLE);
            this.activity.tempSizeView.setText(new StringBuilder(String.valueOf(this.activity.mediaCacheData.getItems()
                    .size())).toString());
            this.activity.tempHeader.setClickable(true);
        } else {
            this.activity.tempSizeView.setText("0");
            this.activity.tempHeader.setClickable(false);
        }
        
        this.activity.apkSizeView.setVisibility(View.VISIBLE);
        this.activity.apkSizeView.setText(SizeFormatter.formatSize(this.activity.residualBytes));
        this.activity.bigFileIcon.setVisibility(View.GONE);
        
        if (this.activity.cacheBytes + this.activity.residualBytes + this.activity.tempBytes
                + this.activity.logBytes + this.activity.bigFileBytes + this.activity.otherBytes
                + this.activity.dataBytes == 0 && this.activity.mediaCacheData != null
                && this.activity.mediaCacheData.getItems() != null) {
            this.activity.mediaCacheData.getItems().size();
        }
        
    }
}
