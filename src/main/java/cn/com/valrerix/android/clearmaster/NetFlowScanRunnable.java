/*
 * A FeatureScanRunnable subclass under the key "netflow" whose find() hands the search to the
 * activity's findTopTrafficApp.
 */
package cn.com.valrerix.android.clearmaster;

import cn.com.valrerix.android.clearmaster.model.AppInfo;

/**
 * The traffic row's sample: the app with the most traffic.
 */
final class NetFlowScanRunnable extends FeatureScanRunnable {

	NetFlowScanRunnable(VerboseClearActivity activity) {
		super(activity, "netflow");
	}

	@Override
	AppInfo find() {
		return activity.findTopTrafficApp();
	}
}
