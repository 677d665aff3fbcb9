/*
 * Background task started from the clean dialog. It calls RootUtil.getRoot with the main
 * activity's context.
 */
package cn.com.valrerix.android.clearmaster.activity;

import cn.com.valrerix.android.util.RootUtil;

final class StartCleanRunnable
  implements Runnable
{
  final StartCleanClickListener parent;

  StartCleanRunnable(StartCleanClickListener parent)
  {
    this.parent = parent;
  }

  public final void run()
  {
    RootUtil.getRoot(this.parent.activity.context);
  }
}
