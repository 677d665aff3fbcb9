/*
 * Runnable that calls RootUtil.getRoot with the main activity's context, on whichever thread runs
 * it.
 */
package cn.com.valrerix.android.clearmaster.activity;

import cn.com.valrerix.android.util.RootUtil;

final class CleanRunnable
  implements Runnable
{
  final MainActivity activity;

  CleanRunnable(MainActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    RootUtil.getRoot(this.activity.context);
  }
}
