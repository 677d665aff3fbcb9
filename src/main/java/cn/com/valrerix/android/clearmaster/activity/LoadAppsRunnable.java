package cn.com.valrerix.android.clearmaster.activity;

import android.os.Message;

import java.util.ArrayList;

import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.util.RootUtil;

/**
 * sends each app to the handler as 71 when the root uninstall succeeds and as 73
 * otherwise, then sends 72 once
 */
final class LoadAppsRunnable
  implements Runnable
{
  final AppManActivity activity;
  /**
   * Snapshot of the apps, iterated in order on this thread.
   */
  private final ArrayList apps;

  LoadAppsRunnable(AppManActivity activity, ArrayList apps)
  {
    this.activity = activity;
    this.apps = new ArrayList(apps); // the handler removes from the caller's list
  }

  public final void run()
  {
    for (int i = 0; i < this.apps.size(); i++)
    {
      AppInfo appInfo = (AppInfo)this.apps.get(i);
      // Uninstalls run one at a time on this worker thread. Only a result equal to ROOT_ALLOWED
      // counts as success.
      if (RootUtil.doUninstallApp(appInfo.getPackageName()) == RootUtil.ROOT_ALLOWED)
      {
        Message uninstalledMessage = new Message();
        uninstalledMessage.what = 71;
        uninstalledMessage.obj = appInfo;
        this.activity.handler.sendMessage(uninstalledMessage);
      }
      else
      {
        Message failedMessage = new Message();
        failedMessage.what = 73;
        failedMessage.obj = appInfo;
        this.activity.handler.sendMessage(failedMessage);
      }
    }
    Message doneMessage = new Message();
    doneMessage.what = 72;
    // Sent after every per-app message. The extra 200 ms delay places it behind all of them in the
    // handler's queue.
    this.activity.handler.sendMessageDelayed(doneMessage, 200L);
  }
}
