/*
 * Applies one step of the shrink on the UI thread. It sets the content height and text size to the
 * start values divided by 1 + step/30.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * 调整Layout大小的动画 Runnable步骤
 */
final class LayoutShrinkStepRunnable implements Runnable {
    private final int startHeight;
    private final RelativeLayout.LayoutParams params;
    private final float startTextSize;
    private final int step;
    final LayoutShrinkRunnable runner;
    
    LayoutShrinkStepRunnable(LayoutShrinkRunnable shrinkRunnable,
            RelativeLayout.LayoutParams layoutParams, int height, int stepIndex,
            float textSize) {
        this.runner = shrinkRunnable;
        this.params = layoutParams;
        this.startHeight = height;
        this.step = stepIndex;
        this.startTextSize = textSize;
    }
    
    @Override
    public final void run() {
        // Each step divides the original start value, so late or skipped steps never add up
        // errors. For a start of 800 px, step 15 gives 533 and step 30 gives 400. The int cast
        // truncates.
        this.params.height = ((int) (this.startHeight / (1.0F + 1.0F * (this.step / 30.0F))));
        this.runner.animator.activity.scrollContent.setLayoutParams(this.params);
        this.runner.animator.activity.scrollContent.invalidate();
        // Pixels, the same unit getTextSize() returns, so the size is not rescaled by density.
        this.runner.animator.activity.totalSizeNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                this.startTextSize / (1.0F + 1.0F * (this.step / 30.0F)));
    }
}
