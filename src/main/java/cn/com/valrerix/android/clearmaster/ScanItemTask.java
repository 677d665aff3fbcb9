/*
 * Reads one package's cache size in the background, then updates the item, the score and the
 * adapter on the main thread. All of this is skipped if the activity was destroyed.
 */
package cn.com.valrerix.android.clearmaster;

import android.os.AsyncTask;

import cn.com.valrerix.android.clearmaster.bean.ScanItem;
import cn.com.valrerix.android.clearmaster.tools.MemoryStatus;

/**
 * Re-checks one kept cleanable item: a cache still there lowers the phone score by one point,
 * one that is gone leaves the list.
 */
final class ScanItemTask extends AsyncTask<Void, Void, Long> {
	final VerboseClearActivity activity;
	private final ScanItem item;

	ScanItemTask(VerboseClearActivity activity, ScanItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	protected Long doInBackground(Void... params) {
		return MemoryStatus.getCacheSizeByName(activity, item.getPackageName());
	}

	@Override
	protected void onPostExecute(Long size) {
		if (activity.destroyed) {
			return;
		}
		// A size of 0 or less removes the item. Each item whose cache is still there takes one
		// point, so two such items lower the score by 2.
		if (size > 0) {
			item.setSize(size);
			activity.score--;
			activity.refreshScore();
		} else {
			activity.appList.remove(item);
		}
		activity.appAdapter.notifyDataSetChanged();
	}
}
