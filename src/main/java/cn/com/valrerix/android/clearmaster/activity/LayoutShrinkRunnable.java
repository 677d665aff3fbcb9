/*
 * Drives the shrink from a background thread. It posts 30 step runnables to the UI thread about 10
 * ms apart, so the shrink takes roughly 300 ms.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.widget.RelativeLayout;

/**
 * 调整Layout大小的动画 Runnable
 */
final class LayoutShrinkRunnable implements Runnable {
    private final int startHeight;
    private final RelativeLayout.LayoutParams params;
    private final float startTextSize;
    final DailyClearAnimEndListener animator;
    
    LayoutShrinkRunnable(DailyClearAnimEndListener listener,
            RelativeLayout.LayoutParams layoutParams, int height, float textSize) {
        this.animator = listener;
        this.params = layoutParams;
        this.startHeight = height;
        this.startTextSize = textSize;
    }
    
    @Override
    public final void run() {
        int i = 1;
        // Steps run 1 to 30, and step 30 gives exactly half the start values.
        while (i < 31) {
            this.animator.activity.runOnUiThread(new LayoutShrinkStepRunnable(this, this.params, this.startHeight,
                    i, this.startTextSize));
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                // An interrupt only cuts one pause short; the remaining steps are still posted.
                e.printStackTrace();
            }
            i += 1;
        }
    }
    
}
