/*
 * Receives package size statistics from the package manager's binder callback and stores cache and
 * total size on one AppInfo. The CountDownLatch lets a caller wait for the result, and the latch
 * is counted down whether or not statistics arrived.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Build;

import cn.com.valrerix.android.clearmaster.model.AppInfo;

import java.util.concurrent.CountDownLatch;

final class PackageStatsCallback extends IPackageStatsObserver.Stub {
	final StorageSpaceActivity activity;
	private final AppInfo item;
	private final CountDownLatch latch;

	PackageStatsCallback(StorageSpaceActivity spaceActivity,
			AppInfo item, CountDownLatch countDownLatch) {
		super();
		this.activity = spaceActivity;
		this.item = item;
		this.latch = countDownLatch;
	}

	@Override
	public final void onGetStatsCompleted(PackageStats packageStats,
			boolean succeeded) {
		// A null result leaves the item's sizes unchanged. The succeeded flag is not read.
		if (packageStats != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// External cache is included from API 11.
				item.setCacheSize(packageStats.cacheSize + packageStats.externalCacheSize);
			} else {
				item.setCacheSize(packageStats.cacheSize);
			}

			// Each step up in API level adds more fields: code and data, then external data and
			// OBB from API 11, then external code from API 14.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				item.setSize(packageStats.codeSize + packageStats.dataSize
						+ packageStats.externalDataSize
						+ packageStats.externalCodeSize
						+ packageStats.externalObbSize);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				item.setSize(packageStats.codeSize + packageStats.dataSize
						+ packageStats.externalDataSize
						+ packageStats.externalObbSize);
			} else {
				item.setSize(packageStats.codeSize + packageStats.dataSize);
			}
		}
		// This is outside the null check, so a waiting thread is released on every callback.
		latch.countDown();
	}
}
