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
  private final ArrayList apps;

  LoadAppsRunnable(AppManActivity paramAppManActivity, ArrayList paramArrayList)
  {
    this.activity = paramAppManActivity;
    this.apps = new ArrayList(paramArrayList); // the handler removes from the caller's list
  }

  public final void run()
  {
    // an empty list sends only the final 72
    for (int i = 0; i < this.apps.size(); i++)
    {
      AppInfo localAppInfo = (AppInfo)this.apps.get(i);
      if (RootUtil.doUninstallApp(localAppInfo.getPackageName()) == RootUtil.ROOT_ALLOWED)
      {
        Message localMessage2 = new Message();
        localMessage2.what = 71;
        localMessage2.obj = localAppInfo;
        this.activity.handler.sendMessage(localMessage2);
      }
      else
      {
        Message localMessage1 = new Message();
        localMessage1.what = 73;
        localMessage1.obj = localAppInfo;
        this.activity.handler.sendMessage(localMessage1);
      }
    }
    Message localMessage3 = new Message();
    localMessage3.what = 72;
    // 72 is queued after every per-app message and delayed a further 200 ms
    this.activity.handler.sendMessageDelayed(localMessage3, 200L);
  }
}
