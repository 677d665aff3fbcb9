/*
 * Sets the content area's height for one expansion step, from zero up to contentHeight at step 25,
 * then restores the process-manage title.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.widget.RelativeLayout;

import cn.com.valrerix.android.clearmaster.R;

final class ProcessExpandFrameRunnable
  implements Runnable
{
  final ProcessExpandAnimationRunnable parent;
  private final RelativeLayout.LayoutParams params;
  private final int step;

  ProcessExpandFrameRunnable(ProcessExpandAnimationRunnable parent, RelativeLayout.LayoutParams params, int step)
  {
    this.parent = parent;
    this.params = params;
    this.step = step;
  }

  public final void run()
  {
    // height grows linearly, e.g. contentHeight 500 gives 20 at step 1, 200 at step 10 and 500 at
    // step 25
    this.params.height = ((int)(this.parent.activity.contentHeight * (1.0F * (this.step / 25.0F))));
    // The shared LayoutParams is set again so the new height is laid out. The cast truncates, so
    // contentHeight 333 at step 1 gives 13 from 13.32.
    this.parent.activity.contentLayout.setLayoutParams(this.params);
    // invalidate() requests a redraw at this step's height.
    this.parent.activity.contentLayout.invalidate();
    // the title changes only on the last frame
    if (this.step == 25)
      this.parent.activity.titleLabel.setText(R.string.title_process_manage);
  }
}
