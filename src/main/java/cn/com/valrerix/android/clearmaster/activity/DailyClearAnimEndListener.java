/*
 * Finishes the scan animation by swapping the radar panel for the summary and shrinking the
 * enlarged content area back on a helper thread. It then fills every result section with its final
 * size. Sizes are shown even when zero. Each header becomes clickable, and its section visible,
 * only when the matching adapter or data holds at least one entry.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.com.valrerix.android.clearmaster.R;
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
    
    @Override
    public final void onAnimationEnd(Animation animation) {
        DailyClearActivity.stopPulseAnimations(this.activity);
        this.activity.radarPanel.setVisibility(View.GONE);
        this.activity.totalSummaryPanel.setVisibility(View.VISIBLE);
        // The current height and text size are the starting values LayoutShrinkRunnable divides
        // down from. It runs on its own thread and posts each step back to the UI thread.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.activity.scrollContent
                .getLayoutParams();
        new Thread(new LayoutShrinkRunnable(this, layoutParams, layoutParams.height, this.activity.totalSizeNumber
                .getTextSize())).start();
        // The button switches to the clean action once results are on screen.
        this.activity.clearButton.setText(R.string.clean_now);
        // Summary is enabled before updateSummary so the refresh below applies to the shown panel.
        DailyClearActivity.enableSummary(this.activity);
        this.activity.updateSummary();
        
        this.activity.cacheSizeView.setVisibility(View.VISIBLE);
        this.activity.cacheSizeView.setText(SizeFormatter.formatSize(this.activity.cacheBytes));
        this.activity.cacheDoneIcon.setVisibility(View.GONE);
        // Group adapters are tested with getGroupCount and list adapters with getCount. A null or
        // empty adapter leaves the header unclickable and the section as it was.
        if (this.activity.cacheAdapter != null && this.activity.cacheAdapter.getGroupCount() > 0) {
            this.activity.cacheSection.setVisibility(View.VISIBLE);
            this.activity.cacheHeader.setClickable(true);
        } else {
            this.activity.cacheHeader.setClickable(false);
        }
        
        this.activity.apkSizeView.setVisibility(View.VISIBLE);
        this.activity.apkSizeView.setText(SizeFormatter.formatSize(this.activity.apkBytes));
        this.activity.apkDoneIcon.setVisibility(View.GONE);
        if (this.activity.apkAdapter != null && this.activity.apkAdapter.getCount() > 0) {
            this.activity.apkSection.setVisibility(View.VISIBLE);
            this.activity.apkHeader.setClickable(true);
        } else {
            this.activity.apkHeader.setClickable(false);
        }
        
        this.activity.residualSizeView.setVisibility(View.VISIBLE);
        this.activity.residualSizeView.setText(SizeFormatter.formatSize(this.activity.residualBytes));
        this.activity.residualDoneIcon.setVisibility(View.GONE);
        if (this.activity.residualAdapter != null && this.activity.residualAdapter.getGroupCount() > 0) {
            this.activity.residualSection.setVisibility(View.VISIBLE);
            this.activity.residualHeader.setClickable(true);
        } else {
            this.activity.residualHeader.setClickable(false);
        }
        
        this.activity.bigFileSizeView.setVisibility(View.VISIBLE);
        this.activity.bigFileSizeView.setText(SizeFormatter.formatSize(this.activity.bigFileBytes));
        this.activity.bigFileDoneIcon.setVisibility(View.GONE);
        if (this.activity.bigFileAdapter != null && this.activity.bigFileAdapter.getCount() > 0) {
            this.activity.bigFileSection.setVisibility(View.VISIBLE);
            this.activity.bigFileHeader.setClickable(true);
        } else {
            this.activity.bigFileHeader.setClickable(false);
        }
        
        // The hint shows how many log files were found, not their size.
        this.activity.recordHintText.setText(this.activity.recordPaths.size() + "");
        this.activity.recordSizeView.setVisibility(View.VISIBLE);
        // Shows all scanned log bytes, whatever the include toggle is set to.
        this.activity.recordSizeView.setText(SizeFormatter.formatSize(this.activity.recordBytes));
        this.activity.recordDoneIcon.setVisibility(View.GONE);
        if (this.activity.recordPaths != null && this.activity.recordPaths.size() > 0) {
            this.activity.recordSection.setVisibility(View.VISIBLE);
            this.activity.recordHeader.setClickable(true);
        } else {
            this.activity.recordHeader.setClickable(false);
        }
        
        // Unlike the other sections, the system section is also hidden when empty, and its hint is
        // set to "0".
        if (this.activity.systemCacheData != null && this.activity.systemCacheData.getCount() > 0L) {
            this.activity.systemSection.setVisibility(View.VISIBLE);
            this.activity.systemHintText.setText(new StringBuilder(String.valueOf(this.activity.systemCacheData.getCount()))
                    .toString());
            this.activity.systemHeader.setClickable(true);
        } else {
            this.activity.systemSection.setVisibility(View.GONE);
            this.activity.systemHintText.setText("0");
            this.activity.systemHeader.setClickable(false);
        }
        
        this.activity.systemSizeView.setVisibility(View.VISIBLE);
        this.activity.systemSizeView.setText(SizeFormatter.formatSize(this.activity.systemBytes));
        this.activity.systemDoneIcon.setVisibility(View.GONE);
        // The media hint shows the number of media items, or "0" when there are none or no data.
        if (this.activity.mediaCacheData != null && this.activity.mediaCacheData.getItems() != null
                && this.activity.mediaCacheData.getItems().size() > 0) {
            this.activity.mediaSection.setVisibility(View.VISIBLE);
            this.activity.mediaHintText.setText(new StringBuilder(String.valueOf(this.activity.mediaCacheData.getItems()
                    .size())).toString());
            this.activity.mediaHeader.setClickable(true);
        } else {
            this.activity.mediaHintText.setText("0");
            this.activity.mediaHeader.setClickable(false);
        }
        
        this.activity.mediaSizeView.setVisibility(View.VISIBLE);
        this.activity.mediaSizeView.setText(SizeFormatter.formatSize(this.activity.mediaBytes));
        this.activity.mediaDoneIcon.setVisibility(View.GONE);
        
        if (this.activity.cacheBytes + this.activity.mediaBytes + this.activity.systemBytes
                + this.activity.residualBytes + this.activity.apkBytes + this.activity.recordBytes
                + this.activity.bigFileBytes == 0 && this.activity.mediaCacheData != null
                && this.activity.mediaCacheData.getItems() != null) {
            this.activity.mediaCacheData.getItems().size();
        }
        
    }
}
