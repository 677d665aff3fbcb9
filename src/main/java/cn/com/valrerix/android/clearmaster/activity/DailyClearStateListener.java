package cn.com.valrerix.android.clearmaster.activity;

import cn.com.valrerix.android.clearmaster.util.StateChangeListener;

final class DailyClearStateListener implements StateChangeListener
{
    final DailyClearActivity activity;
    
    DailyClearStateListener(final DailyClearActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onStateChanged(final int state) {
        // State changes are ignored until a clean has finished. headerAnimating pairs the two
        // moves: 0 collapses only when not headerAnimating, and 1 expands only after a collapse.
        if (this.activity.cacheScanFinished) {
            if (state == 0 && !this.activity.headerAnimating) {
                this.activity.collapseHeader();
                this.activity.headerAnimating = true;
                DailyClearActivity.playFinishAnimation(this.activity);
            }
            else if (state == 1 && this.activity.headerAnimating) {
                this.activity.expandHeader();
                this.activity.headerAnimating = false;
                this.activity.playCleanAnimation();
            }
        }
    }
}
