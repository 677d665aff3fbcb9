/*
 * Builds the list of apps the user installed, plus preinstalled apps that received an update, by
 * walking every installed package once through the PackageManager. Each kept package becomes an
 * AppInfo with its label, first-install time, and its package name stored in the icon-path field;
 * no Drawable is loaded here.
 */
package cn.com.valrerix.android.clearmaster.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;

import cn.com.valrerix.android.clearmaster.model.AppInfo;

/**
 * The apps the user installed or updated (plain system apps and this app left out), without
 * icons: name, install time, and the package name as icon path.
 */
public class AppListLoader {

	public static ArrayList<AppInfo> load(Context context) {
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		PackageManager pm = context.getPackageManager();
		for (PackageInfo info : pm.getInstalledPackages(0)) {
			ApplicationInfo appInfo = info.applicationInfo;
			// This app's own package is always dropped. A system app is dropped only while it has
			// never been updated, so an updated preinstalled app stays in the list.
			if (info.packageName.equals(context.getPackageName())
					|| ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
							&& (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)) {
				continue;
			}
			AppInfo app = new AppInfo();
			app.setPackageName(info.packageName);
			app.setName(appInfo.loadLabel(pm).toString());
			app.setInstallTime(info.firstInstallTime);
			app.setIconPath(info.packageName);
			apps.add(app);
		}
		return apps;
	}
}
