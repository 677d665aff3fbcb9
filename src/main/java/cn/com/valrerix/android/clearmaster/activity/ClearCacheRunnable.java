package cn.com.valrerix.android.clearmaster.activity;

import cn.com.valrerix.android.clearmaster.tools.MemoryStatus;

/**
 * wraps MemoryStatus.clearAllCaches so it can be handed to a thread or handler
 */
final class ClearCacheRunnable
  implements Runnable
{
  final MainActivity activity;

  ClearCacheRunnable(MainActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    MemoryStatus.clearAllCaches(this.activity.context);
  }
}
