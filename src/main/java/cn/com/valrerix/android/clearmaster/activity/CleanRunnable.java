package cn.com.valrerix.android.clearmaster.activity;

import cn.com.valrerix.android.clearmaster.utils.NetworkUtils;

/**
 * same root request as StartCleanRunnable, but holding the activity directly
 */
final class CleanRunnable
  implements Runnable
{
  final MainActivity activity;

  CleanRunnable(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public final void run()
  {
    NetworkUtils.requestRoot(this.activity.context);
  }
}
