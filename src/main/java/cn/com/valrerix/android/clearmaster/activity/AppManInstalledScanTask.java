/*
 * Lists installed apps in the background for AppManActivity's installed tab. doInBackground reads
 * every package from PackageManager, keeps user-installed and updated system apps, builds an
 * AppInfo for each and publishes it one at a time; onProgressUpdate appends it to installedApps on
 * the UI thread. onPostExecute then sorts the lists.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.File;
import java.util.List;

import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.PinyinHelper;

final class AppManInstalledScanTask extends AsyncTask {
	final AppManActivity activity;

	AppManInstalledScanTask(AppManActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		final PackageManager pm = activity.getPackageManager();
		final List<PackageInfo> infos = pm.getInstalledPackages(0);
		for (int i = 0; i < infos.size(); i++) {
			// The pause flag is checked once per package, so a pause stops the scan before the
			// next one.
			if (activity.paused) {
				break;
			}
			PackageInfo info = infos.get(i);
			ApplicationInfo appInfo = info.applicationInfo;
			String apkPath = appInfo.sourceDir;
			if (apkPath == null) {
				continue;
			}

			// The app running this screen is left out of its own list.
			if (appInfo.packageName.equals(activity.getPackageName())) {
				continue;
			}

			// Kept: non-system apps and system apps that were updated; a plain system app
			// (FLAG_SYSTEM set, not updated) is skipped.
			if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
					|| (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				AppInfo app = new AppInfo();
				app.setPackageName(appInfo.packageName);
				String appLabel = appInfo.loadLabel(pm).toString();
				app.setName(appLabel);
				app.setVersionName(info.versionName);
				// Same sort-letter rule as the APK scan: Latin letter, digit, or "#".
				String firstLetter = PinyinHelper.toPinyin(appLabel).substring(0, 1).toUpperCase();
				if (firstLetter.matches("[A-Z]")) {
					app.setSortLetter(firstLetter.toUpperCase());
				} else if (firstLetter.matches("[0-9]")) {
					app.setSortLetter(firstLetter);
				} else {
					app.setSortLetter("#");
				}
				if (appInfo.enabled) {
					app.setEnabled(true);
				} else {
					app.setEnabled(false);
				}
				String publicSourceDir = appInfo.publicSourceDir;
				File file = new File(publicSourceDir);
				app.setLastModified(file.lastModified());
				Drawable appIcon = appInfo.loadIcon(pm);
				app.setIcon(appIcon);
				app.setSourceDir(apkPath);
				File apkFile = new File(apkPath);
				app.setSize(apkFile.length());
				// Odex path is derived by text replacement: "/data/app/foo.apk" becomes
				// "/data/app/foo.odex"; every ".apk" in the path is replaced.
				if (apkPath.contains(".apk")) {
					String odexPath = apkPath.replace(".apk", ".odex");
					app.setOdexPath(odexPath);
				}

				publishProgress(new AppInfo[]{app});
			}

		}
		return null;
	}

	/**
	 * pendingReload is true from onPreExecute until here, and is cleared before sortLists runs.
	 */
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Integer) result);
		activity.pendingReload = false;
		AppManActivity.sortLists(activity);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.pendingReload = true;
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		AppInfo[] apps = null;
		apps = (AppInfo[]) values;
		// Each publishProgress call carries one app, so only the first element is used.
		if (apps.length > 0) {
			AppInfo app = apps[0];
			activity.installedApps.add(app);
			activity.updateSummary();
			activity.appAdapter.notifyDataSetChanged();
		}
		super.onProgressUpdate(apps);
	}

}
