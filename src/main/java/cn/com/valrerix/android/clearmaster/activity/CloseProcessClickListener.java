package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

final class CloseProcessClickListener
  implements View.OnClickListener
{
  final ProcessManagerActicity activity;

  CloseProcessClickListener(ProcessManagerActicity paramProcessManagerActicity)
  {
    this.activity = paramProcessManagerActicity;
  }

  public final void onClick(View paramView)
  {
    // same close and exit transition as CloseActivityClickListener
    this.activity.finish();
    this.activity.overridePendingTransition(2130968600, 2130968602);
  }
}
