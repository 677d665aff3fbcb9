package cn.com.valrerix.android.clearmaster.activity;

import cn.com.valrerix.android.clearmaster.util.StateChangeListener;

final class ProcessSlideListener
  implements StateChangeListener
{
  final ProcessManagerActicity activity;

  ProcessSlideListener(ProcessManagerActicity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onStateChanged(int state)
  {
    // slides are ignored until the scan has finished
    if (this.activity.scanFinished)
    {
      // listShown records which view is showing, so state 0 switches to the list once and state 1
      // switches back to the ring once; repeated states are ignored
      if ((state == 0) && (!this.activity.listShown))
      {
        this.activity.startListAnimation();
        this.activity.listShown = true;
        ProcessManagerActicity.switchSpinnerAnimation(this.activity);
      }
      else if ((state == 1) && (this.activity.listShown))
      {
        this.activity.startRingAnimation();
        this.activity.listShown = false;
        this.activity.startSpinnerAnimation();
      }
    }
  }
}
