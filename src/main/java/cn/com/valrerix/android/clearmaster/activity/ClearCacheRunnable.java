package cn.com.valrerix.android.clearmaster.activity;

import cn.com.valrerix.android.clearmaster.data.AppCleaner;

/**
 * wraps AppCleaner.clearCache so it can be handed to a thread or handler
 */
final class ClearCacheRunnable
  implements Runnable
{
  final MainActivity activity;

  ClearCacheRunnable(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public final void run()
  {
    AppCleaner.clearCache(this.activity.context);
  }
}
