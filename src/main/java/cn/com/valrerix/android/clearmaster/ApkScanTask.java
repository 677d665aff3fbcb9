/*
 * Shares state with ApkManagerActivity: scanning and the button label mark a running scan,
 * stopRequested ends it, and totalSize and sizeText grow with each APK. apkList and its ListView
 * are built only when the walk ends. Found APKs travel from the worker through publishProgress to
 * the UI thread, where they are collected in apks.
 */
package cn.com.valrerix.android.clearmaster;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.valrerix.android.clearmaster.adapter.ApkList;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.PackageHelper;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

import java.io.File;
import java.util.ArrayList;

/**
 * Walks the storage for APK files until stopped; an APK that does not parse is listed under its
 * file name as a damaged package.
 */
final class ApkScanTask extends AsyncTask<Void, AppInfo, Void> {
	final ApkManagerActivity activity;
	/**
	 * Touched only in onProgressUpdate and onPostExecute, both on the UI thread.
	 */
	private final ArrayList<AppInfo> apks = new ArrayList<AppInfo>();

	ApkScanTask(ApkManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.scanning = true;
		activity.actionButton.setText(R.string.stop);
	}

	@Override
	protected Void doInBackground(Void... params) {
		scan(new File(PackageHelper.storageRoot));
		return null;
	}

	private void scan(File dir) {
		// listFiles returns null for unreadable folders or non-folders, which are skipped
		// silently.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Checked before every entry at every depth, so a stop unwinds the whole recursion,
			// and onPostExecute still lists what was found so far.
			if (activity.stopRequested) {
				return;
			}
			if (file.isDirectory()) {
				scan(file);
			} else if (file.getName().endsWith(".apk")) {
				AppInfo apk = new AppInfo();
				apk.setPath(file.getPath());
				if (!activity.loadApkInfo(apk)) {
					apk.setName(file.getName());
					apk.setVersionName(activity.getString(R.string.apk_damaged));
				}
				// Recorded for every APK, damaged or not.
				ApkManagerActivity.recordApkDirectory(activity, file.getPath());
				publishProgress(apk);
			}
		}
	}

	@Override
	protected void onProgressUpdate(AppInfo... values) {
		apks.add(values[0]);
		// Example: two APKs of 3 MB and 5 MB add 8 MB to the shown size before the list appears.
		activity.totalSize += values[0].getSize();
		activity.sizeText.setText(SizeFormatter.formatSize(activity.totalSize));
	}

	@Override
	protected void onPostExecute(Void result) {
		// The list view is created only once, after the walk; until then, only the size counter
		// shows progress.
		activity.apkList = new ApkList(activity, apks);
		ListView listView = new ListView(activity);
		listView.setAdapter(activity.apkList);
		listView.setOnItemClickListener(activity);
		((LinearLayout) activity.findViewById(R.id.list_container_ll)).addView(listView,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		activity.refreshSummary();
		activity.progressBar.setVisibility(View.GONE);
		activity.actionButton.setText(R.string.clear_all);
		activity.scanning = false;
	}
}
