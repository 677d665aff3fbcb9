package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

final class CloseActivityClickListener
  implements View.OnClickListener
{
  final ProcessManagerActicity activity;

  CloseActivityClickListener(ProcessManagerActicity paramProcessManagerActicity)
  {
    this.activity = paramProcessManagerActicity;
  }

  public final void onClick(View paramView)
  {
    this.activity.finish();
    // called right after finish() so these two animations replace the default exit transition
    this.activity.overridePendingTransition(2130968600, 2130968602);
  }
}
