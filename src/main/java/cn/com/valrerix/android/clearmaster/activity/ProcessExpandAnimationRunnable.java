/*
 * Paces the process list's expansion from a background thread. It posts 25
 * ProcessExpandFrameRunnable steps to the UI thread, sleeping 10 ms between posts.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.widget.RelativeLayout;

final class ProcessExpandAnimationRunnable
  implements Runnable
{
  final ProcessManagerActicity activity;
  private final RelativeLayout.LayoutParams params;

  ProcessExpandAnimationRunnable(ProcessManagerActicity activity, RelativeLayout.LayoutParams params)
  {
    this.activity = activity;
    this.params = params;
  }

  public final void run()
  {
    // 25 frames posted to the UI thread about 10 ms apart, roughly 250 ms in all
    for (int i = 1; i < 26; i++)
    {
      // A separate runnable per step keeps each frame's value fixed when it finally runs on the UI
      // thread.
      this.activity.runOnUiThread(new ProcessExpandFrameRunnable(this, this.params, i));
      try
      {
        Thread.sleep(10L);
      }
      catch (InterruptedException ex)
      {
        // Interruption is logged and ignored, so all 25 frames are still posted.
        ex.printStackTrace();
      }
    }
  }
}
