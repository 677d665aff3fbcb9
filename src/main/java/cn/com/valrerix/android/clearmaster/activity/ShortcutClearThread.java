/*
 * Background work for ClearShortcutActivity: cleans memory when the last shortcut clean is over a
 * minute old, storing a display percentage and a formatted freed size on the activity and
 * recording the freed bytes. Both paths then wait for the activity's shortcutShown flag and send
 * message 0 to timerHandler, so the activity gets one such message per run.
 */
package cn.com.valrerix.android.clearmaster.activity;

import cn.com.valrerix.android.clearmaster.util.CacheUtils;
import cn.com.valrerix.android.clearmaster.util.MemoryUtils;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

final class ShortcutClearThread extends Thread {

  final ClearShortcutActivity activity;

  ShortcutClearThread(ClearShortcutActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Only clean again when the last clean is more than a minute old.
    if(System.currentTimeMillis() - this.activity.prefs.getLong("shortcut_last_clear_time", 0L) > 60000L) {
      try {
        // Any exception from the clean is swallowed. shortcutTitle and action then keep
        // their earlier values.
        this.activity.cleanTask = MemoryUtils.cleanMemory(this.activity.context);
        long releasedSize = this.activity.cleanTask.getCleanedSize();
        // Percent of total memory freed, truncated: 150 MB freed of 1000 MB gives 15. A total of 0
        // throws ArithmeticException, which the catch absorbs.
        int percent = (int)(100L * releasedSize / MemoryUtils.getTotalMemory());
        // Scale the raw percentage for display.
        if(percent > 30) {
          // Traced: 40 becomes 30 (40/1.3), 15 becomes 13 (15/1.1), 4 becomes 6, 2 becomes 4
          // ((int)2.6+2), while 3 becomes 5 and values 5 to 10 stay as they are.
          percent = (int)(percent / 1.3);
        } else if(percent > 20) {
          percent = (int)(percent / 1.2);
        } else if(percent > 10) {
          percent = (int)(percent / 1.1);
        } else if(percent > 3 && percent < 5) {
          percent = (int)(percent * 1.5);
        } else if(percent <= 3) {
          percent = (int)(percent * 1.3) + 2;
        }

        this.activity.shortcutTitle = new StringBuilder(String.valueOf(percent)).append("%").toString();
        this.activity.action = SizeFormatter.formatShortSize(releasedSize);
        CacheUtils.saveCleanedSize(this.activity.context, releasedSize);
        CacheUtils.addCleanedSize(this.activity.context, releasedSize);
      } catch (Exception e) {
      }

      // Polls up to 50 times at 60 ms, about 3 s at most, stopping early once shortcutShown is
      // true; an interrupt is only printed and the loop goes on.
      for(int i = 0; i < 50 && !this.activity.shortcutShown; i++) {
        try {
          Thread.sleep(60L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }

      this.activity.timerHandler.sendEmptyMessage(0);
      return;
    }

    for(int i = 0; i < 50 && !this.activity.shortcutShown; i++) {
      try {
        Thread.sleep(60L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

    this.activity.timerHandler.sendEmptyMessage(0);
  }
}
