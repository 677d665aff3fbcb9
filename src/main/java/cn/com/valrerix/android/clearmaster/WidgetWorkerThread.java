package cn.com.valrerix.android.clearmaster;

import cn.com.valrerix.android.clearmaster.tools.CleaneHistory;
import cn.com.valrerix.android.clearmaster.tools.MemoryStatus;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

/**
 * The quick clean behind ClearWidgetActivity; puts the freed size into message and sends handler
 * message 1.
 */
final class WidgetWorkerThread extends Thread {
	final ClearWidgetActivity activity;

	WidgetWorkerThread(ClearWidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CleaneHistory cleaneHistory = new CleaneHistory(activity.context);
		// Read before clearing, so the message tells what was removed.
		activity.message = activity.getString(R.string.quick_clean_toast)
				+ SizeFormatter.formatSize(MemoryStatus.getCacheTotalSize(activity.context));
		MemoryStatus.clearAllCaches(activity.context);
		cleaneHistory.cleanCookies();
		cleaneHistory.cleanGmailSearchRecorder();
		cleaneHistory.cleanMarketSearchRecorder();
		cleaneHistory.cleanMapsSearchRecorder();
		cleaneHistory.cleanClipboard();
		activity.handler.sendEmptyMessage(1);
	}
}
