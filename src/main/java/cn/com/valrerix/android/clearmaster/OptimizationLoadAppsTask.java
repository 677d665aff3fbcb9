/*
 * A Runnable that looks up each entry of activity.appList in the package manager and counts the
 * lookups that fail with NameNotFoundException. The count is written to pendingCount once, after
 * the loop.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.pm.PackageManager;

import cn.com.valrerix.android.clearmaster.model.AdEntry;

/**
 * Counts the flipper's promoted apps that are not installed yet into pendingCount.
 */
final class OptimizationLoadAppsTask implements Runnable {
	final OptimizationActivity activity;

	OptimizationLoadAppsTask(OptimizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		PackageManager pm = activity.getPackageManager();
		int count = 0;
		for (Object element : activity.appList) {
			try {
				// Only whether this throws matters; the returned PackageInfo is discarded. Every
				// element must be an AdEntry, or the cast throws.
				pm.getPackageInfo(((AdEntry) element).getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				count++;
			}
		}
		activity.pendingCount = count;
	}
}
