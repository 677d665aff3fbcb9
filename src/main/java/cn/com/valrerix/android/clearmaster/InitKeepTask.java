/*
 * Each kept package becomes a checked AppEntry handed to AppSelectionHelper.addEntry with
 * MainActivity's context. The sources come in order: MainActivity's protectedPackages, every
 * activity answering the home intent, then the current input method.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.TextUtils;

import cn.com.valrerix.android.clearmaster.data.AppSelectionHelper;
import cn.com.valrerix.android.clearmaster.model.AppEntry;

/**
 * First-run keep list: the protected packages, the home launchers and the default input method
 * are kept, then "initKeep" records that this has run.
 */
final class InitKeepTask implements Runnable {
	final MainActivity activity;
	private final SharedPreferences prefs;

	InitKeepTask(MainActivity activity, SharedPreferences prefs) {
		this.activity = activity;
		this.prefs = prefs;
	}

	private void keep(String pkg) {
		AppEntry entry = new AppEntry();
		entry.setPackageName(pkg);
		entry.setChecked(true);
		AppSelectionHelper.addEntry(activity.context, entry);
	}

	@Override
	public final void run() {
		for (String pkg : activity.protectedPackages) {
			keep(pkg);
		}
		PackageManager pm = activity.getPackageManager();
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		// MATCH_DEFAULT_ONLY limits results to activities that accept the default category.
		for (ResolveInfo info : pm.queryIntentActivities(home, PackageManager.MATCH_DEFAULT_ONLY)) {
			if (info.activityInfo != null) {
				keep(info.activityInfo.packageName);
			}
		}
		// "package/component"
		String ime = Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		// Example: "a.b/.Ime" keeps "a.b"; an empty value, or one without '/', keeps nothing.
		if (!TextUtils.isEmpty(ime) && ime.contains("/")) {
			keep(ime.substring(0, ime.indexOf("/")));
		}
		// Written only after every entry is added, so a failure earlier leaves the flag unset.
		prefs.edit().putBoolean("initKeep", true).commit();
	}
}
