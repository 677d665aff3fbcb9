/*
 * Supplies FeatureScanRunnable's worker step with findLargestApp; the base class then shows the
 * result on the "memory" row.
 */
package cn.com.valrerix.android.clearmaster;

import cn.com.valrerix.android.clearmaster.model.AppInfo;

/**
 * The memory row's sample: the largest app.
 */
final class CacheScanRunnable extends FeatureScanRunnable {

	CacheScanRunnable(VerboseClearActivity activity) {
		super(activity, "memory");
	}

	@Override
	AppInfo find() {
		return activity.findLargestApp();
	}
}
