/*
 * Background thread behind the main screen's clean action. If more than a minute has passed since
 * the last clean, it runs MemoryUtils.cleanMemory and stores the task on the activity. It then
 * turns the freed size into an adjusted percentage, lowers memoryPercent, broadcasts "memory_down"
 * and adds to the cleaned totals. Whether or not it cleaned, it then waits for cleanFinished and
 * sends message 10000 to the main handler.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.Intent;

import cn.com.valrerix.android.clearmaster.util.CacheUtils;
import cn.com.valrerix.android.clearmaster.util.MemoryUtils;
import cn.com.valrerix.android.clearmaster.util.PrefUtils;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

final class MemoryRefreshThread extends Thread
{
  final MainActivity activity;

  MemoryRefreshThread(MainActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    int round = 0;
    // only clean again if the last clean is more than a minute old
    if (System.currentTimeMillis() - PrefUtils.getLastCleanTime(this.activity.context, 0L) > 60000L)
    {
      try
      {
        this.activity.cleanTask = MemoryUtils.cleanMemory(this.activity.context);
        long cleanedSize = this.activity.cleanTask.getCleanedSize();
        // Freed size as a whole percentage of total memory, truncated.
        int percent = (int)(100L * cleanedSize / MemoryUtils.getTotalMemory());
        // adjust the freed percentage depending on its size
        if (percent > 30)
          percent = (int)(percent / 1.3D);
        else if (percent > 20)
          percent = (int)(percent / 1.2D);
        else if (percent > 10)
          percent = (int)(percent / 1.1D);
        else if ((percent > 3) && (percent < 5))
          percent = (int)(percent * 1.5D);
        else if (percent <= 3)
          percent = 2 + (int)(percent * 1.3D);
        this.activity.freedPercentText = (percent + "%");
        // memoryPercent must be computed before it is saved and before receivers of the broadcast
        // react.
        this.activity.memoryPercent = (this.activity.getMemoryUsage() - percent);
        this.activity.context.sendBroadcast(new Intent().setAction("memory_down"));
        PrefUtils.saveMemoryPercent(this.activity.context, this.activity.memoryPercent);
        this.activity.cleanedSizeText = SizeFormatter.formatSize(cleanedSize);
        CacheUtils.addCleanedSize(this.activity.context, cleanedSize);
        // Any exception skips the remaining updates, but the wait and message 10000 below still
        // run.
        CacheUtils.addTotalCleanedSize(this.activity.context, cleanedSize);
      }
      catch (Exception e)
      {
      }
      // Waits up to 50 × 60 ms = 3 s, stopping early once cleanFinished is set.
      for (; (round < 50) && (!this.activity.cleanFinished); round++)
        try
        {
          Thread.sleep(60L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
      this.activity.mainHandler.sendEmptyMessage(10000);
      return;
    }
    // A recent clean only skips the cleaning step; the same wait and completion message follow.
    for (; (round < 50) && (!this.activity.cleanFinished); round++)
      try
      {
        Thread.sleep(60L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    this.activity.mainHandler.sendEmptyMessage(10000);
  }
}
