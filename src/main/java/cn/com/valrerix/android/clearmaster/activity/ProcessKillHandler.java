/*
 * Applies the progress of a ProcessKillThread to the ProcessManagerActicity UI, on the thread that
 * owns its Looper. Message 1 animates one list row out and updates the counters. Message 2 ends
 * the pass: it shows the freed amount and percent, records the cleaning in preferences and
 * broadcasts "memory_down". All state it reads comes through the kill thread's fields and the
 * activity it holds.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.util.CacheUtils;
import cn.com.valrerix.android.clearmaster.util.MemoryUtils;
import cn.com.valrerix.android.clearmaster.util.PrefUtils;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

final class ProcessKillHandler extends Handler {
	final ProcessKillThread thread;

	ProcessKillHandler(ProcessKillThread killThread) {
		this.thread = killThread;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		// Sent once for each list item, checked or not, with the item's position under "index".
		case 1:
			thread.activity.headerLayout.setVisibility(View.VISIBLE);
			int index = message.getData().getInt("index");
			thread.activity.usedLabel.setText(thread.activity
					.getString(R.string.available_capacity));
			thread.activity.usedLabel.setVisibility(View.VISIBLE);
			thread.activity.freeLabel.setVisibility(View.GONE);
			// The position is used as a child index of the list view.
			View v = thread.activity.processListView.getChildAt(index);
			v.startAnimation(ProcessManagerActicity.createSlideOutAnimation());
			// This counts the rows not yet reached. With 10 items and index 3, the text shows 7.
			thread.activity.countText.setText(""
					+ (thread.activity.processAdapter.getCount() - index));
			// Both texts show processMemory, which the kill thread lowers for each killed item.
			thread.activity.usedText.setText(SizeFormatter
					.formatSize(thread.activity.processMemory));
			thread.activity.freeText.setText(SizeFormatter
					.formatSize(thread.activity.processMemory));
			break;
		case 2:
			// The upload of killed package names runs on its own thread so that it stays off this
			// handler's thread.
			if (!TextUtils.isEmpty(thread.killedPackages)) {
				new Thread(new PackageCleanRunnable(this)).start();
			}
			thread.activity.actionButton.setClickable(true);
			thread.activity.headerLayout.setVisibility(View.GONE);
			thread.activity.usedLabel.setVisibility(View.GONE);
			thread.activity.freeLabel.setVisibility(View.VISIBLE);
			thread.activity.freeLabel
					.setBackgroundResource(R.drawable.bg_button);
			thread.activity.freeLabel.setText(thread.activity.getString(
					R.string.clean_success,
					SizeFormatter.formatSize(thread.freedTotal)));
			thread.activity.scanLayout.setVisibility(View.GONE);
			thread.activity.emptyLayout.setVisibility(View.VISIBLE);
			thread.activity.uiHandler.sendEmptyMessage(0);
			ProcessManagerActicity.markScanFinished(thread.activity);
			ProcessManagerActicity.showRandomTip(thread.activity);
			ProcessManagerActicity.showRecommendItems(thread.activity);

			TextView freedSizeView = ((TextView) thread.activity
					.findViewById(R.id.sdcard));
			TextView freedPercentView = ((TextView) thread.activity
					.findViewById(R.id.progress_result));
			String freedSizeText = SizeFormatter.formatSize(thread.freedTotal);
			freedSizeView.setText(freedSizeText);
			// The percent uses integer math. With freedTotal 204800 and total memory 2048000, 200
			// * 100 / 2000 = 10.
			long totalMemoryKb = MemoryUtils.getTotalMemory() / 1024;
			int freedKb = thread.freedTotal / 1024;
			thread.activity.freedPercent = (int) (freedKb * 100 / totalMemoryKb);
			freedPercentView.setText(new StringBuilder(String
					.valueOf(thread.activity.freedPercent)).append("%")
					.toString());

			CacheUtils.addCleanedSize(thread.activity.context, thread.freedTotal);
			CacheUtils.saveCleanedSize(thread.activity.context, thread.freedTotal);
			// The stored memory percent is lowered by the freed percent. For example, 70 and 10
			// store 60.
			PrefUtils.saveMemoryPercent(thread.activity.context, thread.activity.memoryPercent
					- thread.activity.freedPercent);
			// After the broadcast, the last-clean time is stored and the process counts are
			// refreshed.
			thread.activity.context.sendBroadcast(new Intent()
					.setAction("memory_down"));
			PrefUtils.saveLastCleanTime(thread.activity.context,
					System.currentTimeMillis());
			thread.activity.refreshProcessCounts();
			break;
		}
	}
}
