package cn.com.valrerix.android.clearmaster.activity;

import cn.com.valrerix.android.clearmaster.util.StateChangeListener;

final class DailyClearStateListener implements StateChangeListener
{
    final DailyClearActivity activity;
    
    DailyClearStateListener(final DailyClearActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onStateChanged(final int n) {
        // State changes are ignored until the scan has finished. loaded pairs the two moves: 0
        // collapses only when not loaded, and 1 expands only after a collapse.
        if (this.activity.scanFinished) {
            if (n == 0 && !this.activity.loaded) {
                this.activity.collapseHeader();
                this.activity.loaded = true;
                DailyClearActivity.playHeaderAnimation(this.activity);
            }
            else if (n == 1 && this.activity.loaded) {
                this.activity.expandHeader();
                this.activity.loaded = false;
                this.activity.playCleanAnimation();
            }
        }
    }
}
