/*
 * Scans the installed packages, kept in activity.pendingList, for two kinds of cache. One kind is
 * the files named by CacheDb rules that exist under PackageHelper.storageRoot, grouped per app;
 * the other is the system cache size read through PackageManager.getPackageSizeInfo. Each find
 * goes into the groups and children lists, adds its size to activity.cacheBytes and is reported to
 * CacheScanHandler as message 0, and message 1 reports the app being scanned. When the loop ends
 * the thread sorts the system-cache list, closes CacheDb and sends message 2, after which the
 * handler reads groups and children.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.bean.CacheRule;
import cn.com.valrerix.android.clearmaster.db.AppCleaner;
import cn.com.valrerix.android.clearmaster.db.CacheDb;
import cn.com.valrerix.android.clearmaster.model.ApkGroup;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.BatteryUtils;
import cn.com.valrerix.android.clearmaster.util.CacheSizeComparator;
import cn.com.valrerix.android.clearmaster.util.DbInitializer;
import cn.com.valrerix.android.clearmaster.util.FileUtils;
import cn.com.valrerix.android.clearmaster.util.NetworkUtils;
import cn.com.valrerix.android.clearmaster.util.PackageHelper;
import cn.com.valrerix.android.util.LogUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

final class CacheScanThread extends Thread {

	final DailyClearActivity activity;
	private int scannedCount = 0;
	private long scanStartTime;

	/**
	 * groups and children are parallel: children.get(i) is the item list shown under
	 * groups.get(i). Index 0 holds headerItem and cacheList until run removes them when they are
	 * empty.
	 */
	ArrayList groups = new ArrayList();
	ArrayList children = new ArrayList();
	/**
	 * The Handler constructor binds to the looper of the thread that builds this object, so
	 * messages posted from run are handled there and not on the scan thread.
	 */
	Handler handler = new CacheScanHandler(this);

	/**
	 * System-cache items found through getPackageSizeInfo; this is the child list of headerItem.
	 */
	private ArrayList cacheList = new ArrayList();
	
	private ApkGroup headerItem = new ApkGroup();

	public CacheScanThread(DailyClearActivity activity) {

		this.activity = activity;

		headerItem.setName(activity.getString(R.string.file_cache));
		headerItem.setIcon(activity.getResources().getDrawable(
				R.drawable.icon_cache_header));

		// The header starts checked only when NetworkUtils.isConnected reports true.
		if (NetworkUtils.isConnected(activity.context)) {
			headerItem.setChecked(true);
		} else {
			headerItem.setChecked(false);
		}

		groups.add(headerItem);
		children.add(cacheList);
	}

	@Override
	public void run() {
		super.run();

		new DbInitializer(activity.context).init();

		scanStartTime = System.currentTimeMillis();

		PackageManager pm = activity.getPackageManager();
		int flags = 0;

		// pendingList is shared with LeftoverScanThread, which also fills it only when it is null,
		// so only the first scan to run queries the package manager.
		if (activity.pendingList == null) {
			activity.pendingList = pm.getInstalledPackages(flags);
		}

		if (activity.pendingList != null && activity.pendingList.size() > 0) {
			int size = activity.pendingList.size();
			for (int i = 0; i < size; i++) {
				if (activity.isDestroyed)
					break;
				PackageInfo info = (PackageInfo) activity.pendingList.get(i);
				if (info == null)
					continue;
				ApplicationInfo appInfo = info.applicationInfo;
				// Skips this app itself and any package with no application info or no sourceDir.
				if (appInfo == null
						|| appInfo.packageName.equals(activity.getPackageName())
						|| appInfo.sourceDir == null)
					continue;
				// The icon is loaded lazily, at most once per package, and only when something is
				// found to show.
				Drawable icon = null;

				String name = appInfo.loadLabel(pm).toString();

				// 更新进度条显示名称
				Message progressMsg = new Message();
				progressMsg.what = 1;
				Bundle progressData = new Bundle();
				progressData.putString("name", name);
				progressData.putInt("progress", i + 1);
				progressData.putInt("max", size);
				progressMsg.setData(progressData);
				handler.sendMessage(progressMsg);

				AppInfo item = new AppInfo();
				item.setPackageName(appInfo.packageName);

				CacheDb.init(activity.context);
				Context context = activity.context;

				// Rules are looked up by package name and BatteryUtils.getVersion(); each rule
				// path is resolved relative to storageRoot.
				ArrayList cachePaths = CacheDb.query(
						appInfo.packageName, BatteryUtils.getVersion());
				if (cachePaths != null && cachePaths.size() > 0) {
					ArrayList residualCacheList = new ArrayList();
					for (CacheRule cache : (ArrayList<CacheRule>) cachePaths) {
						if (activity.isDestroyed)
							break;

						File cacheFile = new File(
								PackageHelper.storageRoot, cache.getPath());

						if (cacheFile.exists()) {
							AppInfo cacheInfo = new AppInfo();

							if (icon == null) {
								icon = appInfo.loadIcon(pm);
							}

							cacheInfo.setIcon(icon);
							cacheInfo.setName(cache.getName());
							long cacheFileSize = FileUtils.getFileSize(cacheFile);

							cacheInfo.setCacheSize(cacheFileSize);
							cacheInfo.setPath(cacheFile.getAbsolutePath());

							// Files of size 0 are not listed and add nothing to cacheBytes.
							if (cacheInfo.getCacheSize() > 0) {
								activity.cacheBytes += cacheInfo.getCacheSize();
								residualCacheList.add(cacheInfo);

								// 更新扫描列表
								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putString("name", cacheInfo.getName());
								bundle.putLong("memory", cacheInfo.getCacheSize());
								msg.setData(bundle);
								msg.what = 0;
								handler.sendMessage(msg);

							}
						}
					}

					// One group per app, with its count set to the number of entries; for example,
					// two existing non-empty rule paths give a count of 2.
					if (residualCacheList.size() > 0) {

						item.setHasChildren(true);

						if (icon == null) {
							icon = appInfo.loadIcon(pm);
						}
						item.setIcon(icon);
						item.setName(name);

						ApkGroup groupItem = new ApkGroup();
						groupItem.setIcon(item.getIcon());
						groupItem.setCount(residualCacheList.size());
						groupItem.setName(item.getName());
						groups.add(groupItem);
						children.add(residualCacheList);

						// 这是通知系统已经扫到残留文件
						handler.sendEmptyMessage(0);
					}
				}

				// The system cache size is skipped only for white-listed packages, and only while
				// NetworkUtils.isConnected is true.
				if (!NetworkUtils.isConnected(activity.context)
						|| !AppCleaner.getWhiteList(activity.context).contains(item.getPackageName())) {
					// The latch of 1 makes the scan wait until PackageStatsObserver has written
					// the item's cache size. The method is found by reflection on the
					// PackageManager's runtime class. If the lookup or invoke throws, the
					// exception is printed, the await is skipped, and the item is checked with
					// whatever cache size it holds at that point.
					CountDownLatch doneSignal = new CountDownLatch(1);
					try {
						Class[] types = new Class[] { String.class,
								IPackageStatsObserver.class };
						Method getPackageSizeInfo = pm.getClass().getMethod(
								"getPackageSizeInfo", types);
						getPackageSizeInfo.invoke(pm, item.getPackageName(),
								new PackageStatsObserver(this, item, doneSignal));
						doneSignal.await();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Above API 16, a size equal to 12288 is excluded as well as zero; the older
					// branch also records the version name and code.
					if (Build.VERSION.SDK_INT > 16) {
						if (item.getCacheSize() > 0 && item.getCacheSize() != 12288) {
							if (icon == null) {
								icon = appInfo.loadIcon(pm);
							}
							item.setIcon(icon);
							item.setName(name);
							item.setHasChildren(false);
							item.setChecked(true);
							// After each add, scannedCount and the header's count equal
							// cacheList's size.
							scannedCount++;
							activity.cacheBytes += item.getCacheSize();

							cacheList.add(item);
							headerItem.setCount(scannedCount);

							// 更新扫描列表
							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("name", item.getName());
							bundle.putLong("memory", item.getCacheSize());
							msg.setData(bundle);
							msg.what = 0;
							handler.sendMessage(msg);

						}
					} else {
						if (item.getCacheSize() > 0) {
							if (icon == null) {
								icon = appInfo.loadIcon(pm);
							}
							item.setIcon(icon);
							item.setName(name);
							item.setVersionName(info.versionName);
							item.setVersionCode(info.versionCode);
							item.setHasChildren(false);
							item.setChecked(true);
							scannedCount++;
							activity.cacheBytes += item.getCacheSize();

							cacheList.add(item);
							headerItem.setCount(scannedCount);

							// 更新扫描列表
							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("name", item.getName());
							bundle.putLong("memory", item.getCacheSize());
							msg.setData(bundle);
							msg.what = 0;
							handler.sendMessage(msg);

						}
					}
				}
			}
		}

		// With no system-cache items, the header group and its empty list are removed together, so
		// groups and children stay aligned.
		if (cacheList == null || cacheList.size() == 0) {
			groups.remove(0);
			children.remove(0);
		} else {
			Collections.sort(cacheList, new CacheSizeComparator());
		}

		LogUtil.print("debug", "缓存扫描时间: "
				+ (System.currentTimeMillis() - scanStartTime) + "毫秒");

		CacheDb.init(activity.context);
		CacheDb.close();
		// Sent after sorting, so the handler builds the adapter from the final lists; it is sent
		// even when the loop stopped early because the activity was destroyed.
		handler.sendEmptyMessage(2);
	}
}
