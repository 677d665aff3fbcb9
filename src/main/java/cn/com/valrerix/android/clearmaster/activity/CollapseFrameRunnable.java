/*
 * Applies one frame of the header collapse. It sets the shared layout params' height from step and
 * bannerHeight, pushes the params to headerLayout and redraws it, and on the last step swaps the
 * title to the details text.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.widget.RelativeLayout;

import cn.com.valrerix.android.clearmaster.R;

final class CollapseFrameRunnable implements Runnable
{
    private final RelativeLayout.LayoutParams params;
    final CollapseAnimationRunnable owner;
    private final int step;
    
    CollapseFrameRunnable(final CollapseAnimationRunnable owner, final RelativeLayout.LayoutParams params, final int step) {
        this.owner = owner;
        this.params = params;
        this.step = step;
    }
    
    @Override
    public final void run() {
        // Height shrinks linearly with step. For example, step 5 with bannerHeight 400 gives 400 ×
        // (1 - 0.2) = 320, and step 25 gives 0.
        this.params.height = (int)(this.owner.activity.bannerHeight * (1.0f - 1.0f * (this.step / 25.0f)));
        this.owner.activity.headerLayout.setLayoutParams(this.params);
        this.owner.activity.headerLayout.invalidate();
        // Step 25 is the last frame CollapseAnimationRunnable posts, so the title changes once,
        // after the height has reached 0.
        if (this.step == 25) {
            this.owner.activity.titleText.setText(this.owner.activity.getString(R.string.title_details));
        }
    }
}
