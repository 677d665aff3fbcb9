package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.data.AppSelectionHelper;
import cn.com.valrerix.android.clearmaster.model.AppEntry;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.popup.ActionPopup;

/**
 * despite its name, this marks the app as kept and drops it from the process list; nothing is
 * uninstalled
 */
final class UninstallAppClickListener
  implements View.OnClickListener
{
  final ProcessManagerActicity activity;
  private final ActionPopup dialog;
  private final AppInfo appInfo;

  UninstallAppClickListener(ProcessManagerActicity paramProcessManagerActicity, ActionPopup paramActionPopup, AppInfo paramAppInfo)
  {
    this.activity = paramProcessManagerActicity;
    this.dialog = paramActionPopup;
    this.appInfo = paramAppInfo;
  }

  public final void onClick(View paramView)
  {
    this.dialog.dismiss();
    AppEntry localAppEntry = new AppEntry();
    localAppEntry.setPackageName(this.appInfo.getPackageName());
    localAppEntry.setLabel(this.appInfo.getName());
    localAppEntry.setIcon(this.appInfo.getIcon());
    localAppEntry.setKeep(true);
    // the kept entry carries the name and icon as well, unlike the package-only entries added by
    // InitKeepRunnable
    AppSelectionHelper.addEntry(this.activity.context, localAppEntry);
    this.activity.processCount -= this.appInfo.getMemory();
    this.activity.processAdapter.removeItem(this.appInfo);
    this.activity.processAdapter.notifyDataSetChanged();
    this.activity.refreshProcessCounts();
  }
}
