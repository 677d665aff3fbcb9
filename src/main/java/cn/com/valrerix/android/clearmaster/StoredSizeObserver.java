/*
 * Called back through Binder with one app's package stats. It stores code, data and cache bytes as
 * a single size on that AppInfo, then counts down the latch the scanning thread waits on.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import cn.com.valrerix.android.clearmaster.model.AppInfo;

import java.util.concurrent.CountDownLatch;

/**
 * Receives an app's sizes for VerboseClearActivity.findLargestApp and releases its wait.
 */
class StoredSizeObserver extends IPackageStatsObserver.Stub {
	final VerboseClearActivity activity;
	private final AppInfo app;
	private final CountDownLatch signal;

	StoredSizeObserver(VerboseClearActivity activity, AppInfo app, CountDownLatch signal) {
		this.activity = activity;
		this.app = app;
		this.signal = signal;
	}

	@Override
	public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
		// Counted down even without stats, so the scan never waits forever.
		if (stats != null) {
			// Example: code 5 MB, data 2 MB and cache 1 MB give a size of 8 MB. The succeeded flag
			// is never read; only a null stats object skips this step.
			app.setSize(stats.codeSize + stats.dataSize + stats.cacheSize);
		}
		signal.countDown();
	}
}
