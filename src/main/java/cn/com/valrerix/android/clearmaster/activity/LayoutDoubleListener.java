/*
 * Doubles the content area's height and the total-size text once, on the first global layout, to
 * give the shrink step its enlarged starting point.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Layout放大2倍的监听器
 */
final class LayoutDoubleListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DailyClearActivity activity;
    
    LayoutDoubleListener(DailyClearActivity dailyClearActivity) {
        this.activity = dailyClearActivity;
    }
    
    @Override
    public final void onGlobalLayout() {
        // Removed first so this runs once, even though changing sizes triggers further layouts.
        this.activity.scrollContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.activity.scrollContent
                .getLayoutParams();
        // Changes the shared params object in place; for a 400 px height it becomes 800 px.
        layoutParams.height = (2 * layoutParams.height);
        // The size is in pixels, matching getTextSize(). LayoutShrinkStepRunnable later scales both
        // values back to half over 30 steps.
        this.activity.totalSizeNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.0F * this.activity.totalSizeNumber.getTextSize());
    }
}
