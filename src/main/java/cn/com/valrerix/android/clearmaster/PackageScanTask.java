/*
 * Shows the progress view and relabels the uninstall button as stop. Then, in the background, it
 * scans the installed packages into a system list and a user list while publishing a percentage.
 * On the main thread it builds an AppList and a ListView for each list and updates the size,
 * counts and tip. The lists and totalSize are fields written only by doInBackground and read by
 * onPostExecute, which AsyncTask runs after it. The destroyed flag ends the scan early, and the
 * partial lists are still posted.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.valrerix.android.clearmaster.adapter.AppList;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the installed apps (not this app nor the protected ones) as system or user apps, with
 * their size. The system list starts collapsed unless the screen was opened to show it.
 */
final class PackageScanTask extends AsyncTask<Void, Integer, Void> {
	final AppUninstallActivity activity;
	private final ArrayList<AppInfo> systemApps = new ArrayList<AppInfo>();
	private final ArrayList<AppInfo> userApps = new ArrayList<AppInfo>();
	private long totalSize;

	PackageScanTask(AppUninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.scanProgress.setVisibility(View.VISIBLE);
		activity.uninstallButton.setText(R.string.stop);
	}

	@Override
	protected Void doInBackground(Void... params) {
		PackageManager pm = activity.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		List<String> protectedPackages = Arrays.asList(activity.protectedPackages);
		for (int i = 0; i < packages.size() && !activity.destroyed; i++) {
			ApplicationInfo info = packages.get(i).applicationInfo;
			// This app's own package and every package in protectedPackages are skipped, but they
			// still count towards the progress.
			if (!info.packageName.equals(activity.getPackageName())
					&& !protectedPackages.contains(info.packageName)) {
				AppInfo app = new AppInfo();
				app.setPackageName(info.packageName);
				app.setName(info.loadLabel(pm).toString());
				app.setIcon(info.loadIcon(pm));
				app.setSize(new File(info.sourceDir).length());
				// An app is a system app if the platform flag is set or the activity's
				// isSystemPackage check matches. That check can move packages that the flag treats
				// as user apps into the system list.
				app.setSystemApp((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
						|| AppUninstallActivity.isSystemPackage(info.packageName));
				(app.isSystemApp() ? systemApps : userApps).add(app);
				// totalSize adds up the APK sizes of both groups.
				totalSize += app.getSize();
			}
			// This is the percentage of packages examined, using integer division. With 7
			// packages, the third step publishes 3*100/7 = 42, and the last step always gives 100.
			publishProgress((i + 1) * 100 / packages.size());
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		activity.progressBar.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.systemList = new AppList(activity, systemApps);
		activity.userList = new AppList(activity, userApps);
		addList(activity.systemContainer, activity.systemList);
		addList(activity.userContainer, activity.userList);
		// When showSystem is false, the system container is collapsed and the expand arrow is
		// shown. When it is true, the container keeps its layout visibility.
		if (!activity.showSystem) {
			activity.systemContainer.setVisibility(View.GONE);
			activity.systemArrow.setImageResource(R.drawable.expand);
		}
		activity.countText.setText(SizeFormatter.formatSize(totalSize));
		activity.scanProgress.setVisibility(View.GONE);
		activity.uninstallButton.setText(R.string.uninstall_all);
		activity.refreshCounts();
		activity.showTip();
	}

	/**
	 * Wraps an adapter in a new ListView that fills its container; onPostExecute calls this once
	 * for each list.
	 */
	private void addList(LinearLayout container, AppList list) {
		ListView listView = new ListView(activity);
		listView.setAdapter(list);
		container.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}
}
