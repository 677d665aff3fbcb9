package cn.com.valrerix.android.clearmaster.activity;

import android.widget.RelativeLayout;

final class CollapseAnimationRunnable2
  implements Runnable
{
  final ProcessManagerActicity activity;
  private final RelativeLayout.LayoutParams params;

  CollapseAnimationRunnable2(ProcessManagerActicity paramProcessManagerActicity, RelativeLayout.LayoutParams paramLayoutParams)
  {
    this.activity = paramProcessManagerActicity;
    this.params = paramLayoutParams;
  }

  public final void run()
  {
    // 25 frames posted to the UI thread about 10 ms apart, roughly 250 ms in all
    for (int i = 1; i < 26; i++)
    {
      this.activity.runOnUiThread(new CollapseFrameRunnable2(this, this.params, i));
      try
      {
        Thread.sleep(10L);
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
    }
  }
}
