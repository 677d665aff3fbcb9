/*
 * Handles "kill" in a process's action popup. It stops the selected app by every means available,
 * credits its memory to the cleaned totals, and removes it from the process list. With root, it
 * first kills by pid and force-stops the package. It then always calls restartPackage and
 * killBackgroundProcesses, which needs Froyo or later, followed by killProcess. Afterwards it
 * updates the activity's processMemory, adapter and counts, and shows a toast with the freed size.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.popup.ActionPopup;
import cn.com.valrerix.android.clearmaster.util.AppActions;
import cn.com.valrerix.android.clearmaster.util.CacheUtils;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;
import cn.com.valrerix.android.util.RootUtil;

final class KillProcessClickListener
  implements View.OnClickListener
{
  final ProcessManagerActicity activity;
  /**
   * The popup is held only so it can be dismissed before the kill starts.
   */
  private final ActionPopup popup;
  /**
   * The process entry that was chosen. Its pid, package name and memory drive every step.
   */
  private final AppInfo appInfo;

  KillProcessClickListener(ProcessManagerActicity activity, ActionPopup popup, AppInfo appInfo)
  {
    this.activity = activity;
    this.popup = popup;
    this.appInfo = appInfo;
  }

  public final void onClick(View view)
  {
    this.popup.dismiss();
    Context context = this.activity.context;
    if (RootUtil.hasRootPermission(context))
    {
      RootUtil.doKillApp(this.appInfo.getPid());
      AppActions.forceStop(context, this.appInfo.getPackageName());
    }
    ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    activityManager.restartPackage(this.appInfo.getPackageName());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
      activityManager.killBackgroundProcesses(this.appInfo.getPackageName());
    android.os.Process.killProcess(this.appInfo.getPid());
    // getMemory is added to both the recent and the all-time cleaned totals.
    CacheUtils.addCleanedSize(this.activity.context, this.appInfo.getMemory());
    CacheUtils.addTotalCleanedSize(this.activity.context, this.appInfo.getMemory());
    // Keeps the activity's running memory sum equal to the sum of the remaining list items.
    this.activity.processMemory -= this.appInfo.getMemory();
    this.activity.processAdapter.removeItem(this.appInfo);
    this.activity.processAdapter.notifyDataSetChanged();
    // Runs after removeItem, so the counts reflect the shortened list.
    this.activity.refreshProcessCounts();
    String text = this.activity.getString(R.string.process_freed, SizeFormatter.formatSize(this.appInfo.getMemory()));
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
  }
}
