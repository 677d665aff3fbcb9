/*
 * Marks a running app as kept. It builds an AppEntry carrying the package, label, icon and keep
 * flag, saves it through AppSelectionHelper, and then removes the app's memory and row from the
 * process screen.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.data.AppSelectionHelper;
import cn.com.valrerix.android.clearmaster.model.AppEntry;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.popup.ActionPopup;

/**
 * marks the app as kept and drops it from the process list; nothing is
 * uninstalled
 */
final class IgnoreProcessClickListener
  implements View.OnClickListener
{
  final ProcessManagerActicity activity;
  private final ActionPopup popup;
  private final AppInfo appInfo;

  IgnoreProcessClickListener(ProcessManagerActicity activity, ActionPopup popup, AppInfo appInfo)
  {
    this.activity = activity;
    this.popup = popup;
    this.appInfo = appInfo;
  }

  public final void onClick(View view)
  {
    // The popup closes before any work is done, even though everything below runs on the same
    // click.
    this.popup.dismiss();
    AppEntry entry = new AppEntry();
    entry.setPackageName(this.appInfo.getPackageName());
    entry.setLabel(this.appInfo.getName());
    entry.setIcon(this.appInfo.getIcon());
    entry.setKeep(true);
    // the kept entry carries the name and icon as well, unlike the package-only entries added by
    // InitKeepRunnable
    AppSelectionHelper.addEntry(this.activity.context, entry);
    // The app's memory leaves the running total; for example, 200 MB less a 30 MB app leaves 170
    // MB.
    this.activity.processMemory -= this.appInfo.getMemory();
    // removeItem is followed by an explicit notifyDataSetChanged so the list redraws without the
    // row.
    this.activity.processAdapter.removeItem(this.appInfo);
    this.activity.processAdapter.notifyDataSetChanged();
    // Called last, after both the memory total and the list have changed.
    this.activity.refreshProcessCounts();
  }
}
