/*
 * Finds leftover files by loading LeftoverDb rules for BatteryUtils.getVersion() and checking each
 * existing rule path against the installed packages in the shared activity.pendingList. It does
 * this only while external storage is mounted. Each unowned path is measured recursively, added to
 * results and activity.apkBytes, and reported to LeftoverScanHandler as message 0. Message 1
 * reports the path being checked, and message 2 follows once results are sorted with
 * SizeComparator.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.android.clearmaster.bean.CacheRule;
import cn.com.valrerix.android.clearmaster.custom.CustomListView;
import cn.com.valrerix.android.clearmaster.db.LeftoverDb;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.BatteryUtils;
import cn.com.valrerix.android.clearmaster.util.DbInitializer;
import cn.com.valrerix.android.clearmaster.util.PackageHelper;
import cn.com.valrerix.android.clearmaster.util.SizeComparator;
import cn.com.valrerix.android.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists leftover-file rules whose path exists under storageRoot but none of whose packages are
 * installed, together with their directory sizes.
 */
final class LeftoverScanThread extends Thread {

	final DailyClearActivity activity;

	/**
	 * Filled on the scan thread and read by the handler only after message 2.
	 */
	ArrayList results;
	CustomListView listView;
	Handler handler = new LeftoverScanHandler(this);

	private long startTime;

	public LeftoverScanThread(DailyClearActivity activity) {

		this.activity = activity;

		if (this.results == null) {
			this.results = new ArrayList();
		} else {
			this.results.clear();
		}
	}

	/**
	 * Recursively sums file lengths. It returns 0 for null, for a path that is not a directory (so
	 * a rule naming a plain file measures 0) and when listFiles fails. Example: a 100-byte file
	 * plus a subfolder holding a 50-byte file gives 150.
	 */
	private long getDirectorySize(File dir) {
		long size = 0;
		if (dir == null || !dir.isDirectory()) {
			return size;
		}
		if (!dir.exists()) {
			return size;
		}
		File[] fileList = dir.listFiles();
		if (fileList == null) {
			return size;
		}
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				size += getDirectorySize(fileList[i]);
			} else {
				size += fileList[i].length();
			}
		}
		return size;
	}

	@Override
	public void run() {
		super.run();

		new DbInitializer(activity.context).init();

		startTime = System.currentTimeMillis();

		String dataState = Environment.getExternalStorageState();

		// When storage is not mounted, results stay empty and message 2 is still sent, so the list
		// shows nothing.
		if (Environment.MEDIA_MOUNTED.equals(dataState)) {
			if (activity.pendingList == null) {
				PackageManager pm = activity.getPackageManager();
				activity.pendingList = pm.getInstalledPackages(0);
			}

			ArrayList leftoverList = LeftoverDb
					.getLeftoverList(activity.context,
							BatteryUtils.getVersion());

			int size = activity.pendingList.size();
			int lOutSize = leftoverList.size();

			boolean found = false;

			for (int i = 0; i < lOutSize; i++) {
				if (activity.isDestroyed)
					break;
				File file = new File(
						PackageHelper.storageRoot,
						((CacheRule) leftoverList
								.get(i)).getPath());
				if (file.exists()) {
					Message progressMsg = new Message();
					progressMsg.what = 1;
					Bundle progressData = new Bundle();
					progressData.putString("name", file.getAbsolutePath());
					progressData.putInt("progress", i + 1);
					progressData.putInt("max", lOutSize);
					progressMsg.setData(progressData);
					handler.sendMessage(progressMsg);

					// Each installed package is compared with the rule, and a match breaks out of
					// the loop. The item is therefore added only when j reaches the last index
					// without a match. Example: with rule "a.b,c.d" and three packages that match
					// neither name, it is added at j = 2.
					for (int j = 0; j < size; j++) {
						// The outer loop then stops too, and message 2 is still sent.
						if (activity.isDestroyed)
							break;

						// Comma-separated names are split and each one is compared exactly. found
						// is reset before breaking, so the next rule starts with it false.
						if (((CacheRule) leftoverList
								.get(i)).getPackageNames().contains(",")) {
							String[] all = ((CacheRule) leftoverList
									.get(i)).getPackageNames().split(",");
							int length = all.length;

							for (int position = 0; position < length; position++) {

								if (all[position]
										.equals(((PackageInfo) activity.pendingList
												.get(j)).packageName)) {
									found = true;
									break;
								}
							}

							if (found) {
								found = false;
								break;
							}
						} else {

							if (((CacheRule) leftoverList
									.get(i))
									.getPackageNames()
									.equals(((PackageInfo) activity.pendingList
											.get(j)).packageName)) {
								break;
							}
						}

						// With an empty pendingList this loop never runs, so no rule is reported.
						if (j == size - 1) {

							AppInfo item = new AppInfo();
							item.setName(((CacheRule) leftoverList
									.get(i)).getName());
							item.setPath(file.getAbsolutePath());
							String filePath = file.getAbsolutePath();
							File dirFile = new File(filePath);
							long dirSize = getDirectorySize(dirFile);
							item.setSize(dirSize);
							item.setPackageName(((CacheRule) leftoverList
									.get(i)).getPackageNames());

							// Leftover sizes are added to apkBytes.
							activity.apkBytes += item.getSize();
							results.add(item);

							// 更新扫描列表
							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("name", item.getName());
							bundle.putLong("memory", item.getSize());
							msg.setData(bundle);
							msg.what = 0;
							handler.sendMessage(msg);
						}
					}
				}
			}

		}

		if (results != null && results.size() > 0) {
			Collections.sort(results, new SizeComparator());
		}

		LogUtil.print("debug", "残留文件扫描时间: "
				+ (System.currentTimeMillis() - startTime) + "毫秒");
		handler.sendEmptyMessage(2);
	}
}
