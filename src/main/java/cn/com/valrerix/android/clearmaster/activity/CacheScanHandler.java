/*
 * Applies CacheScanThread's progress to DailyClearActivity on the looper this handler was built
 * on. Message 0 records a found item and refreshes the total, and message 1 shows the name being
 * scanned. Message 2 builds the grouped cache list from the thread's groups and children, marks
 * the cache scan done and starts the leftover scan.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.adapter.GroupedListAdapter;
import cn.com.valrerix.android.clearmaster.custom.CustomExpandListView;

final class CacheScanHandler extends Handler {

	final CacheScanThread scanThread;

	CacheScanHandler(CacheScanThread thread) {
		scanThread = thread;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			{
				// The thread also sends message 0 with no data when an app has leftover cache
				// files; getData then returns an empty bundle, so only the total is refreshed.
				Bundle data = msg.getData();

				if (data != null) {
					String name = data.getString("name");

					if (!TextUtils.isEmpty(name)) {
						long size = data.getLong("memory");
						DailyClearActivity.addRecentItem(scanThread.activity,
								name, size);
					}
				}
				
				scanThread.activity.refreshTotalSize();
			}

			break;
		case 1:
			{
				// Only the name is used here; the progress and max values in the bundle are
				// ignored.
				Bundle bundle = msg.getData();
				scanThread.activity.hintText.setText(scanThread.activity
						.getString(R.string.hint_scan_item, bundle
								.getString("name")));
				scanThread.activity.hintText.setVisibility(View.VISIBLE);
			}

			break;
		case 2:
			scanThread.activity.cacheList = (CustomExpandListView) scanThread.activity
					.findViewById(R.id.cache_clear_expandlistview);
			scanThread.activity.cacheList.setGroupIndicator(null);
			scanThread.activity.cacheList
					.setOnChildClickListener(scanThread.activity);
			// Child list i belongs to group i; the adapter reports selection changes through
			// CacheSizeListener.
			scanThread.activity.cacheAdapter = new GroupedListAdapter(
					scanThread.activity.context, scanThread.groups,
					scanThread.children);
			scanThread.activity.cacheAdapter
					.setSelectionListener(new CacheSizeListener(this));
			scanThread.activity.cacheList
					.setAdapter(scanThread.activity.cacheAdapter);
			scanThread.activity.cacheAdapter.updateTotalSize();
			
			scanThread.activity.cacheProgress.setVisibility(View.GONE);
			scanThread.activity.cacheDoneIcon.setVisibility(View.VISIBLE);
            

			scanThread.activity.refreshTotalSize();

			DailyClearActivity.checkScanFinished(scanThread.activity);
			// The leftover scan is created and started here on the handler's thread, so it begins
			// only after the cache scan has finished.
			new LeftoverScanThread(scanThread.activity).start();
			break;
		}
	}
}
