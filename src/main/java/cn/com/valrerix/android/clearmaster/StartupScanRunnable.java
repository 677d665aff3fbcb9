/*
 * Hands FeatureScanRunnable, built with the string "startup", whatever app
 * activity.findLongestUnusedApp() returns each time find() runs.
 */
package cn.com.valrerix.android.clearmaster;

import cn.com.valrerix.android.clearmaster.model.AppInfo;

/**
 * The long-unused row's sample: the app unused the longest.
 */
final class StartupScanRunnable extends FeatureScanRunnable {

	StartupScanRunnable(VerboseClearActivity activity) {
		super(activity, "startup");
	}

	@Override
	AppInfo find() {
		return activity.findLongestUnusedApp();
	}
}
