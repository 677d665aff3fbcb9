/*
 * Shrinks the list container off the UI thread by posting 30 frames, 10 ms apart, each as a
 * ListShrinkFrameRunnable on the UI thread.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.widget.LinearLayout;

final class ListShrinkAnimationRunnable
  implements Runnable
{
  final ListCollapseAnimationListener parent;
  private final LinearLayout.LayoutParams params;
  private final int startHeight;

  ListShrinkAnimationRunnable(ListCollapseAnimationListener parent, LinearLayout.LayoutParams params, int startHeight)
  {
    this.parent = parent;
    this.params = params;
    this.startHeight = startHeight;
  }

  public final void run()
  {
    // Steps run from 1 to 30. Step 30 ends at half the start height, and the whole run takes about
    // 300 ms.
    for (int i = 1; i < 31; i++)
    {
      // Layout params must change on the UI thread, so each frame is posted rather than applied
      // here.
      this.parent.activity.runOnUiThread(new ListShrinkFrameRunnable(this, this.params, this.startHeight, i));
      try
      {
        Thread.sleep(10L);
      }
      catch (InterruptedException e)
      {
        // An interrupt only skips the rest of that pause, and the loop continues with the next
        // frame.
        e.printStackTrace();
      }
    }
  }
}
