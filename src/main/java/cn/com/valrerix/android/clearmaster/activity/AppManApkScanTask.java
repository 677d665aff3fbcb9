/*
 * Finds APK files on storage in the background and feeds each one into AppManActivity's two
 * groups. doInBackground walks every path in PackageHelper.apkDirs with scanApkFiles, then each
 * top-level entry of PackageHelper.storageRoot with scanApkFilesSkipping, which prunes matching
 * directories. Each .apk found becomes an AppInfo sent through publishProgress, and
 * onProgressUpdate adds it on the UI thread. onPreExecute must empty both groups first, and
 * onPostExecute sorts the lists after the walk ends.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.PackageHelper;
import cn.com.valrerix.android.clearmaster.util.PathUtils;
import cn.com.valrerix.android.clearmaster.util.PinyinHelper;
import cn.com.valrerix.android.util.LogUtil;

final class AppManApkScanTask extends AsyncTask {
	final AppManActivity activity;

	AppManApkScanTask(AppManActivity activity) {
		this.activity = activity;
	}

	/**
	 * Depth-first walk that publishes each APK as soon as it is built, so the list fills in while
	 * scanning continues; activity.paused is not checked inside the recursion.
	 */
	private void scanApkFiles(File file) {

		// Hidden entries take this branch too: a hidden regular file lists as null and is dropped,
		// while a hidden directory is still descended into.
		if (!file.isFile() || file.isHidden()) {
			final File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				return;
			}

			for (File f : files) {
				scanApkFiles(f);
			}
			return;
		}

		final String name = file.getName();
		if (name == null || name.length() == 0) {
			return;
		}

		// The suffix test is case-sensitive: "game.apk" passes, "GAME.APK" is ignored.
		if (!name.endsWith(".apk")) {
			return;
		}

		AppInfo apk = new AppInfo();
		apk.setName(name);
		// Sort letter from the first pinyin character: "angry.apk" gives "A", "360.apk" gives "3",
		// anything else gives "#".
		String firstLetter = PinyinHelper.toPinyin(name).substring(0, 1).toUpperCase();
		if (firstLetter.matches("[A-Z]")) {
			apk.setSortLetter(firstLetter.toUpperCase());
		} else if (firstLetter.matches("[0-9]")) {
			apk.setSortLetter(firstLetter);
		} else {
			apk.setSortLetter("#");
		}
		apk.setLastModified(file.lastModified());
		apk.setPath(file.getAbsolutePath());

		if (PackageHelper.parseApk(activity, apk)) {
			publishProgress(new AppInfo[]{apk});
		} else {
			// Damaged APKs are still published, renamed to the apk_damaged string with the sort
			// letter recomputed from that name, the raw file length as size and the platform
			// default app icon.
			apk.setValid(false);
			apk.setSummary(activity.getString(R.string.apk_damaged_summary, "0"));
			String damagedName = activity.getString(R.string.apk_damaged);
			apk.setName(damagedName);
			String damagedFirstLetter = PinyinHelper.toPinyin(damagedName).substring(0, 1).toUpperCase();
			if (damagedFirstLetter.matches("[A-Z]")) {
				apk.setSortLetter(damagedFirstLetter.toUpperCase());
			} else if (damagedFirstLetter.matches("[0-9]")) {
				apk.setSortLetter(damagedFirstLetter);
			} else {
				apk.setSortLetter("#");
			}
			apk.setSize(file.length());
			apk.setBroken(true);
			Drawable drawable = activity.getResources().getDrawable(
					android.R.drawable.sym_def_app_icon);
			apk.setIcon(drawable);
			publishProgress(new AppInfo[]{apk});
		}

	}

	/**
	 * Same per-file handling as scanApkFiles, but a directory whose absolute path joined with "/"
	 * equals an entry of activity.scanDirs or PackageHelper.apkDirs is pruned with its whole
	 * subtree.
	 */
	private void scanApkFilesSkipping(File dir) {

		if (!dir.isFile() || dir.isHidden()) {
			// skip excluded directories and the ones already scanned
			boolean skipped = false;
			for (String scanDir : activity.scanDirs) {
				if (scanDir.equals(PathUtils.join(dir.getAbsolutePath(), "/"))) {
					LogUtil.print("debug", PathUtils.join("exceptDir :", dir.getAbsolutePath()));
					skipped = true;
					break;
				}
			}

			if (skipped) {
				return;
			}

			// apkDirs were already walked in the first pass of doInBackground; skipping them keeps
			// their APKs from being published twice.
			for (String apkDir : PackageHelper.apkDirs) {
				if (apkDir.equals(PathUtils.join(dir.getAbsolutePath(), "/"))) {
					LogUtil.print("debug", PathUtils.join("filterDir :", dir.getAbsolutePath()));
					skipped = true;
					break;
				}
			}

			if (skipped) {
				return;
			}

			final File[] files = dir.listFiles();
			if (files == null || files.length == 0) {
				return;
			}

			for (File f : files) {
				scanApkFilesSkipping(f);
			}
			return;
		}

		final String name = dir.getName();
		if (name == null || name.length() == 0) {
			return;
		}

		if (!name.endsWith(".apk")) {
			return;
		}

		AppInfo apk = new AppInfo();
		apk.setName(name);
		String firstLetter = PinyinHelper.toPinyin(name).substring(0, 1).toUpperCase();
		if (firstLetter.matches("[A-Z]")) {
			apk.setSortLetter(firstLetter.toUpperCase());
		} else if (firstLetter.matches("[0-9]")) {
			apk.setSortLetter(firstLetter);
		} else {
			apk.setSortLetter("#");
		}
		apk.setLastModified(dir.lastModified());
		apk.setPath(dir.getAbsolutePath());

		if (PackageHelper.parseApk(activity, apk)) {
			publishProgress(new AppInfo[]{apk});
		} else {
			apk.setValid(false);
			apk.setSummary(activity.getString(R.string.apk_damaged_summary, "0"));
			String damagedName = activity.getString(R.string.apk_damaged);
			apk.setName(damagedName);
			String damagedFirstLetter = PinyinHelper.toPinyin(activity.getString(R.string.apk_damaged)).substring(0, 1).toUpperCase();
			if (damagedFirstLetter.matches("[A-Z]")) {
				apk.setSortLetter(damagedFirstLetter.toUpperCase());
			} else if (damagedFirstLetter.matches("[0-9]")) {
				apk.setSortLetter(damagedFirstLetter);
			} else {
				apk.setSortLetter("#");
			}
			apk.setSize(dir.length());
			apk.setBroken(true);
			Drawable drawable = activity.getResources().getDrawable(
					android.R.drawable.sym_def_app_icon);
			apk.setIcon(drawable);
			publishProgress(new AppInfo[]{apk});
		}

	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Pass one walks each apkDirs path in full; a pause stops the task before the next path.
		for (String path : PackageHelper.apkDirs) {
			if (activity.paused) {
				return null;
			}
			scanApkFiles(new File(path));
		}

		// Pass two covers the storage root's top-level entries; if the root cannot be listed, this
		// pass does nothing.
		File storageRoot = new File(PackageHelper.storageRoot);
		File files[] = storageRoot.listFiles();
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				if (activity.paused) {
					break;
				}
				scanApkFilesSkipping(files[i]);
			}
		}

		return null;
	}

	/**
	 * mounted is true from onPreExecute until here; sortLists runs after it is cleared.
	 */
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Integer) result);
		activity.mounted = false;
		AppManActivity.sortLists(activity);
	}

	@Override
	protected final void onPreExecute() {

		super.onPreExecute();
		activity.mounted = true;

		// Lists left from an earlier run are cleared rather than replaced, and both must exist
		// before the first onProgressUpdate adds to them.
		if (activity.firstGroup == null) {
			activity.firstGroup = new ArrayList<AppInfo>();
		} else {
			activity.firstGroup.clear();
		}

		if (activity.secondGroup == null) {
			activity.secondGroup = new ArrayList<AppInfo>();
		} else {
			activity.secondGroup.clear();
		}

	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		AppInfo[] apps = null;
		apps = (AppInfo[]) values;
		if (apps[0] != null) {
			AppInfo app = apps[0];
			// The damaged branch set valid to false, so damaged APKs land in secondGroup; the
			// adapter and summary refresh after every single entry.
			if (app.isValid()) {
				activity.firstGroup.add(app);
			} else {
				activity.secondGroup.add(app);
			}
			activity.groupAdapter.notifyDataSetChanged();
			activity.updateSummary();
		}
		super.onProgressUpdate(apps);
	}
}
