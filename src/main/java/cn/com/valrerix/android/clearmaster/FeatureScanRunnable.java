/*
 * One instance serves both threads, and the app field is the state that tells the two passes
 * apart. Subclasses supply only find.
 */
package cn.com.valrerix.android.clearmaster;

import cn.com.valrerix.android.clearmaster.bean.FeatureItem;
import cn.com.valrerix.android.clearmaster.model.AppInfo;

import java.util.Iterator;

/**
 * A feature row's scan: runs first on a worker thread to find the sample app, then posts itself
 * to the UI thread to show that app on the row with the given key.
 */
abstract class FeatureScanRunnable implements Runnable {
	final VerboseClearActivity activity;
	private final String key;
	/**
	 * Null marks the worker pass; once set, the next run is the UI pass. If find returns null or
	 * the activity is destroyed, nothing is posted and the row stays unchanged.
	 */
	private AppInfo app;

	FeatureScanRunnable(VerboseClearActivity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	abstract AppInfo find();

	@Override
	public final void run() {
		if (app == null) {
			app = find();
			if (app != null && !activity.destroyed) {
				activity.runOnUiThread(this);
			}
			return;
		}
		// Every item with a matching key gets the app, so duplicate keys all show it.
		for (Iterator iterator = activity.featureItems.iterator(); iterator.hasNext();) {
			FeatureItem item = (FeatureItem) iterator.next();
			if (key.equals(item.getKey())) {
				item.setAppInfo(app);
			}
		}
		activity.featureAdapter.notifyDataSetChanged();
	}
}
