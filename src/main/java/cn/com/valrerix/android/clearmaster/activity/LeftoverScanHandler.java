/*
 * Applies LeftoverScanThread's progress to DailyClearActivity on the handler's looper. Message 0
 * adds a found leftover and refreshes the total, and message 1 shows the path being checked.
 * Message 2 fills the depth-clear list with the thread's sorted results and marks the leftover
 * scan done.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.adapter.ItemAdapter;
import cn.com.valrerix.android.clearmaster.custom.CustomListView;

final class LeftoverScanHandler extends Handler {

	final LeftoverScanThread scanThread;

	LeftoverScanHandler(LeftoverScanThread thread) {
		scanThread = thread;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			{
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
				// For this scan the name is the absolute path of the leftover being checked, not
				// an app label.
				Bundle bundle = msg.getData();
				scanThread.activity.hintText.setText(scanThread.activity
						.getString(R.string.hint_scan_item, bundle
								.getString("name")));
				scanThread.activity.hintText.setVisibility(View.VISIBLE);
			}
			break;

		case 2:
			scanThread.listView = (CustomListView) scanThread.activity
					.findViewById(R.id.depth_clear_listview);

			// The adapter reports selection changes through LeftoverSizeListener, which writes
			// foundApkBytes; updateTotalSize runs only after the listener is attached.
			scanThread.activity.apkAdapter = new ItemAdapter(
					scanThread.activity.context, scanThread.results);
			scanThread.activity.apkAdapter
					.setSizeListener(new LeftoverSizeListener(this));
			scanThread.listView.setAdapter(scanThread.activity.apkAdapter);
			scanThread.listView.setOnItemClickListener(scanThread.activity);

			scanThread.activity.apkAdapter.updateTotalSize();
			scanThread.activity.apkProgress.setVisibility(View.GONE);
			scanThread.activity.apkDoneIcon.setVisibility(View.VISIBLE);
			scanThread.activity.refreshTotalSize();

			// Called by both scan handlers when their part completes.
			DailyClearActivity.checkScanFinished(scanThread.activity);

			break;
		}
	}
}
