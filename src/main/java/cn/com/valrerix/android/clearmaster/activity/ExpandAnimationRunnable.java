/*
 * Drives the header expansion by posting one ExpandFrameRunnable per step, 1 to 25, through
 * runOnUiThread with a 10 ms pause between posts, so the frames grow the height in step order.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.widget.RelativeLayout;

final class ExpandAnimationRunnable implements Runnable
{
    private final RelativeLayout.LayoutParams params;
    final DailyClearActivity activity;
    
    ExpandAnimationRunnable(final DailyClearActivity activity, final RelativeLayout.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }
    
    @Override
    public final void run() {
        // Post 25 frames, 10 ms apart
        for (int i = 1; i < 26; i++) {
            this.activity.runOnUiThread(new ExpandFrameRunnable(this, this.params, i));
            try {
                Thread.sleep(10L);
            } catch (final InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
