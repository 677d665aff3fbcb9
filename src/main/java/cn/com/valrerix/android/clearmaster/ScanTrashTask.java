/*
 * After showing the scanning text and spinner, builds three lists in the background. On the main
 * thread it appends them to activity.children in the order of activity.groups and adds each item's
 * size and cache size to the totals. Progress runs on one step counter covering all installed
 * apps, all trash folders, and one final step for the leftovers. A destroyed activity makes
 * doInBackground return null, which onPostExecute treats as nothing to show.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.com.valrerix.android.clearmaster.model.ApkGroup;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.tools.MemoryStatus;
import cn.com.valrerix.android.clearmaster.util.FileUtils;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;
import cn.com.valrerix.android.util.GetAppInfoUtils;

/**
 * Trash scan, one list per group: system cache (apps with a cache), downloads (APK files in the
 * trash folders, read by loadPackageInfo) and leftovers (Android/data and Android/obb folders of
 * apps no longer installed). Checked items make the selected size.
 */
final class ScanTrashTask extends AsyncTask<Void, Integer, ArrayList<ArrayList<AppInfo>>> {
	final ClearTrashActivity activity;

	ScanTrashTask(ClearTrashActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		activity.scanText.setText(activity.scanningString);
		activity.scanProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected final ArrayList<ArrayList<AppInfo>> doInBackground(Void... params) {
		PackageManager pm = activity.getPackageManager();
		List<ApplicationInfo> apps = pm.getInstalledApplications(0);
		// Example: 50 apps, 2 camera folders and 3 download folders give 56 steps. After the 28th
		// step, the published value is 28*100/56 = 50.
		int steps = apps.size() + activity.cameraTrashDirs.length
				+ activity.downloadTrashDirs.length + 1;
		int step = 0;

		ArrayList<AppInfo> caches = new ArrayList<AppInfo>();
		for (ApplicationInfo app : apps) {
			if (activity.destroyed) {
				return null;
			}
			// Every installed app is checked, system apps included. Only a positive cache size
			// adds an item, and that item starts checked.
			long cache = MemoryStatus.getCacheSizeByName(activity, app.packageName);
			if (cache > 0) {
				AppInfo item = new AppInfo();
				item.setPackageName(app.packageName);
				item.setName(app.loadLabel(pm).toString());
				item.setIcon(app.loadIcon(pm));
				item.setCacheSize(cache);
				item.setChecked(true);
				caches.add(item);
			}
			publishProgress(++step * 100 / steps);
		}

		ArrayList<AppInfo> downloads = new ArrayList<AppInfo>();
		// Camera folders come first, then download folders, so the APKs are listed in that folder
		// order.
		ArrayList<String> dirs = new ArrayList<String>();
		for (String dir : activity.cameraTrashDirs) {
			dirs.add(dir);
		}
		for (String dir : activity.downloadTrashDirs) {
			dirs.add(dir);
		}
		for (String dir : dirs) {
			if (activity.destroyed) {
				return null;
			}
			// listFiles returns null for a missing or unreadable folder. That folder is skipped
			// but still counts as a step.
			File[] files = new File(dir).listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isFile() && file.getName().toLowerCase().endsWith(".apk")) {
						AppInfo item = new AppInfo();
						item.setPath(file.getPath());
						// Only the items for which loadPackageInfo returns true are kept.
						if (activity.loadPackageInfo(item)) {
							downloads.add(item);
						}
					}
				}
			}
			publishProgress(++step * 100 / steps);
		}

		ArrayList<AppInfo> leftovers = new ArrayList<AppInfo>();
		String[] bases = { activity.sdcardPath + "/Android/data/", activity.sdcardPath + "/Android/obb/" };
		for (String base : bases) {
			File[] folders = new File(base).listFiles();
			if (folders == null) {
				continue;
			}
			for (File folder : folders) {
				// A folder is a leftover when no installed package has exactly its name.
				if (folder.isDirectory() && !GetAppInfoUtils.isInstalled(activity, folder.getName())) {
					AppInfo item = new AppInfo();
					item.setPath(folder.getPath());
					item.setName(folder.getName());
					item.setIcon(activity.getResources().getDrawable(R.drawable.ic_trash_remnant));
					// Leftovers carry their folder size in size, while cache items carry
					// cacheSize. onPostExecute adds both fields, so each item is counted once.
					item.setSize(FileUtils.getFileSize(folder));
					item.setChecked(true);
					leftovers.add(item);
				}
			}
		}
		// Leftover folders publish no step of their own; this final 100 covers the one step
		// reserved for them.
		publishProgress(100);

		ArrayList<ArrayList<AppInfo>> result = new ArrayList<ArrayList<AppInfo>>();
		result.add(caches);
		result.add(downloads);
		result.add(leftovers);
		return result;
	}

	@Override
	protected final void onProgressUpdate(Integer... values) {
		activity.roundProgress.setProgress(values[0]);
	}

	@Override
	protected final void onPostExecute(ArrayList<ArrayList<AppInfo>> result) {
		if (result == null || activity.destroyed) {
			return;
		}
		// Index i ties each result list to the group at the same index: 0 is caches, 1 downloads,
		// 2 leftovers. groups must therefore hold at least three entries.
		for (int i = 0; i < result.size(); i++) {
			ArrayList<AppInfo> items = result.get(i);
			((ApkGroup) activity.groups.get(i)).setCount(items.size());
			for (AppInfo item : items) {
				// totalSize and selectedSize are added to, not reset, so they start from whatever
				// values the activity held before this scan.
				activity.totalSize += item.getSize() + item.getCacheSize();
				if (item.isChecked()) {
					activity.selectedSize += item.getSize() + item.getCacheSize();
				}
			}
			activity.children.add(items);
		}
		activity.remainingSize = activity.totalSize;
		activity.scanText.setText(activity.getString(R.string.hint_clear_size_selected,
				SizeFormatter.formatSize(activity.selectedSize)));
		activity.hintText.setText(activity.doneString);
		activity.scanProgressBar.setVisibility(View.GONE);
		activity.adapter.notifyDataSetChanged();
		// Called only after the lists, counters and adapter are in place.
		ClearTrashActivity.markScanFinished(activity);
	}
}
