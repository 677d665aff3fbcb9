/*
 * Sets the content area's height for one collapse step, from full at step 0 down to zero at step
 * 25, and sets the details title when the last step runs.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.widget.RelativeLayout;

import cn.com.valrerix.android.clearmaster.R;

final class ProcessCollapseFrameRunnable
  implements Runnable
{
  final ProcessCollapseAnimationRunnable parent;
  private final RelativeLayout.LayoutParams params;
  private final int step;

  ProcessCollapseFrameRunnable(ProcessCollapseAnimationRunnable parent, RelativeLayout.LayoutParams params, int step)
  {
    this.parent = parent;
    this.params = params;
    this.step = step;
  }

  public final void run()
  {
    // height shrinks linearly, e.g. contentHeight 500 gives 300 at step 10 and 0 at step 25
    this.params.height = ((int)(this.parent.activity.contentHeight * (1.0F - 1.0F * (this.step / 25.0F))));
    // The same LayoutParams object is changed and set again each frame. The float-to-int cast
    // truncates: contentHeight 333 at step 1 gives 319.68, which becomes 319.
    this.parent.activity.contentLayout.setLayoutParams(this.params);
    // Invalidating makes the frame redraw with the new height.
    this.parent.activity.contentLayout.invalidate();
    // the title changes only once the content is fully closed
    if (this.step == 25)
      this.parent.activity.titleLabel.setText(this.parent.activity.getString(R.string.title_details));
  }
}
