/*
 * Copies the last-used time of one package from the system's usage statistics into an AppInfo.
 */
package cn.com.valrerix.android.clearmaster.db;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import cn.com.valrerix.android.clearmaster.model.AppInfo;

/**
 * Last use of an app, as the system's usage statistics record it.
 */
public class AppTimeUpdater {

	/**
	 * Sets the app's last-use time; left unchanged when the system has none.
	 */
	public static void update(Context context, AppInfo info) {
		UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
		// Aggregates the stats over the whole span from epoch 0 to now, keyed by package name. A
		// package with no entry gives null here.
		UsageStats stats = manager.queryAndAggregateUsageStats(0, System.currentTimeMillis())
				.get(info.getPackageName());
		if (stats != null && stats.getLastTimeUsed() > 0) {
			info.setLastUpdateTime(stats.getLastTimeUsed());
		}
	}
}
