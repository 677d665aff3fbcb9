/*
 * Applies one frame of the header expansion. It sets the shared layout params' height to the
 * step's fraction of bannerHeight, pushes the params to headerLayout and redraws it, and on the
 * last step restores the daily-clear title.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.widget.RelativeLayout;

import cn.com.valrerix.android.clearmaster.R;

final class ExpandFrameRunnable implements Runnable
{
    private final RelativeLayout.LayoutParams params;
    final ExpandAnimationRunnable owner;
    private final int step;
    
    ExpandFrameRunnable(final ExpandAnimationRunnable owner, final RelativeLayout.LayoutParams params, final int step) {
        this.owner = owner;
        this.params = params;
        this.step = step;
    }
    
    @Override
    public final void run() {
        // Height grows linearly with step. For example, step 5 with bannerHeight 400 gives 400 ×
        // 0.2 = 80, and step 25 gives the full 400.
        this.params.height = (int)(this.owner.activity.bannerHeight * (1.0f * (this.step / 25.0f)));
        this.owner.activity.headerLayout.setLayoutParams(this.params);
        this.owner.activity.headerLayout.invalidate();
        // Step 25 is the last frame ExpandAnimationRunnable posts, so the title changes once, when
        // the header is back at full height.
        if (this.step == 25) {
            this.owner.activity.titleText.setText(R.string.title_daily_clear);
        }
    }
}
