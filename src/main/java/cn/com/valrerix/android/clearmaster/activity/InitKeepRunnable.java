package cn.com.valrerix.android.clearmaster.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.TextUtils;

import cn.com.valrerix.android.clearmaster.data.AppSelectionHelper;
import cn.com.valrerix.android.clearmaster.model.AppEntry;

/**
 * marks whitelist packages, home launchers and the default input method as kept, then records that
 * this setup has run
 */
final class InitKeepRunnable
  implements Runnable
{
  final MainActivity activity;

  InitKeepRunnable(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public final void run()
  {
    for (String str1 : this.activity.whiteList)
    {
      AppEntry localAppEntry1 = new AppEntry();
      localAppEntry1.setPackageName(str1);
      localAppEntry1.setKeep(true);
      AppSelectionHelper.addEntry(this.activity.context, localAppEntry1);
    }
    // keep the home launchers
    PackageManager localPackageManager = this.activity.getPackageManager();
    Intent localIntent = new Intent("android.intent.action.MAIN");
    localIntent.addCategory("android.intent.category.HOME");
    // 65536 is MATCH_DEFAULT_ONLY, so only activities with the default category are returned
    for (ResolveInfo localResolveInfo : localPackageManager.queryIntentActivities(localIntent, 65536))
    {
      if (localResolveInfo.activityInfo != null)
      {
        String str2 = localResolveInfo.activityInfo.packageName;
        AppEntry localAppEntry2 = new AppEntry();
        localAppEntry2.setPackageName(str2);
        localAppEntry2.setKeep(true);
        AppSelectionHelper.addEntry(this.activity.context, localAppEntry2);
      }
    }
    // keep the default input method
    String str3 = Settings.Secure.getString(this.activity.getContentResolver(), "default_input_method");
    // the setting has the form "package/component" and the text before the first slash is the
    // package; an empty value or one without a slash adds nothing
    if ((!TextUtils.isEmpty(str3)) && (str3.contains("/")))
    {
      String str4 = str3.substring(0, str3.indexOf("/"));
      AppEntry localAppEntry3 = new AppEntry();
      localAppEntry3.setPackageName(str4);
      localAppEntry3.setKeep(true);
      AppSelectionHelper.addEntry(this.activity.context, localAppEntry3);
    }
    // the flag is written even if some entries were skipped
    this.activity.prefs.edit().putBoolean("initKeep", true).commit();
  }
}
