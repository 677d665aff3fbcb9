/*
 * Seeds the app selection store with packages that must be kept. These are every whitelist entry,
 * every activity answering the HOME intent, and the package of the default input method. Each is
 * added as an AppEntry with keep set through AppSelectionHelper. Finally the initKeep preference
 * is set to true.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.TextUtils;

import cn.com.valrerix.android.clearmaster.data.AppSelectionHelper;
import cn.com.valrerix.android.clearmaster.model.AppEntry;

final class InitKeepRunnable
  implements Runnable
{
  final MainActivity activity;

  InitKeepRunnable(MainActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    // A package that appears both here and as a launcher is passed to addEntry twice.
    for (String packageName : this.activity.whiteList)
    {
      AppEntry whiteEntry = new AppEntry();
      whiteEntry.setPackageName(packageName);
      whiteEntry.setKeep(true);
      AppSelectionHelper.addEntry(this.activity.context, whiteEntry);
    }
    // keep the home launchers
    PackageManager packageManager = this.activity.getPackageManager();
    Intent intent = new Intent("android.intent.action.MAIN");
    intent.addCategory("android.intent.category.HOME");
    // only activities with the default category are returned
    for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY))
    {
      // Resolved entries without activityInfo carry no package name and are skipped.
      if (resolveInfo.activityInfo != null)
      {
        String homePackage = resolveInfo.activityInfo.packageName;
        AppEntry homeEntry = new AppEntry();
        homeEntry.setPackageName(homePackage);
        homeEntry.setKeep(true);
        AppSelectionHelper.addEntry(this.activity.context, homeEntry);
      }
    }
    // keep the default input method
    String inputMethod = Settings.Secure.getString(this.activity.getContentResolver(), "default_input_method");
    // The setting holds a flattened component name such as "com.example.ime/.Service", so the text
    // before the first slash, "com.example.ime", is the package. A value that is empty or has no
    // slash adds nothing.
    if ((!TextUtils.isEmpty(inputMethod)) && (inputMethod.contains("/")))
    {
      String inputMethodPackage = inputMethod.substring(0, inputMethod.indexOf("/"));
      AppEntry inputMethodEntry = new AppEntry();
      inputMethodEntry.setPackageName(inputMethodPackage);
      inputMethodEntry.setKeep(true);
      AppSelectionHelper.addEntry(this.activity.context, inputMethodEntry);
    }
    // commit writes synchronously. It runs last, so the flag stays false if an earlier step
    // throws.
    this.activity.prefs.edit().putBoolean("initKeep", true).commit();
  }
}
