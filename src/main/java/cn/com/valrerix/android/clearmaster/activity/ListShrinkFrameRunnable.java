/*
 * Sets one frame of the list shrink on the UI thread and applies it to the list container.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.widget.LinearLayout;

final class ListShrinkFrameRunnable
  implements Runnable
{
  final ListShrinkAnimationRunnable parent;
  private final LinearLayout.LayoutParams params;
  private final int startHeight;
  private final int step;

  ListShrinkFrameRunnable(ListShrinkAnimationRunnable parent, LinearLayout.LayoutParams params, int startHeight, int step)
  {
    this.parent = parent;
    this.params = params;
    this.startHeight = startHeight;
    this.step = step;
  }

  public final void run()
  {
    // Height is startHeight / (1 + step/30). For example, with 600: step 15 gives 400, and step 30
    // gives 300.
    this.params.height = ((int)(this.startHeight / (1.0F + 1.0F * (this.step / 30.0F))));
    // setLayoutParams is needed for the new height to trigger a relayout.
    this.parent.parent.activity.listContainer.setLayoutParams(this.params);
    this.parent.parent.activity.listContainer.invalidate();
  }
}
