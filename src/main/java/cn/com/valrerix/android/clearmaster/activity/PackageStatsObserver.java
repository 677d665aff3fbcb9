/*
 * Binder callback for getPackageSizeInfo that writes one package's cache size into the AppInfo
 * being scanned and releases the CacheScanThread waiting on the latch.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Build;

import cn.com.valrerix.android.clearmaster.model.AppInfo;

import java.util.concurrent.CountDownLatch;

final class PackageStatsObserver extends IPackageStatsObserver.Stub {

	private final AppInfo item;

	private final CountDownLatch doneLatch;

	final CacheScanThread scanThread;

	PackageStatsObserver(CacheScanThread scanThread, AppInfo info,
			CountDownLatch latch) {
		this.scanThread = scanThread;
		item = info;
		doneLatch = latch;
	}

	@Override
	public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
		if (pStats != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// From Honeycomb on, internal and external cache are summed; for example, 8000 +
				// 4000 gives 12000 bytes.
				item.setCacheSize(pStats.cacheSize + pStats.externalCacheSize);
			} else {
				item.setCacheSize(pStats.cacheSize);
			}
		}

		// Counted down even when pStats is null, so the waiting scan always resumes; in that case
		// the item's size is left unchanged.
		doneLatch.countDown();
	}

}
