package cn.com.valrerix.android.clearmaster;

import cn.com.valrerix.android.clearmaster.tools.CleaneHistory;
import cn.com.valrerix.android.clearmaster.tools.MemoryStatus;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

/**
 * The quick clean behind ClearShortcutActivity2 (caches, cookies, search histories, clipboard);
 * puts the freed size into label and sends handler message 0.
 */
final class ShortcutWorkerThread extends Thread {
	final ClearShortcutActivity2 activity;

	ShortcutWorkerThread(ClearShortcutActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CleaneHistory cleaneHistory = new CleaneHistory(activity.context);
		// Read before clearing, so the label tells what was removed.
		activity.label = activity.getString(R.string.quick_clean_toast)
				+ SizeFormatter.formatSize(MemoryStatus.getCacheTotalSize(activity.context));
		MemoryStatus.clearAllCaches(activity.context);
		cleaneHistory.cleanCookies();
		cleaneHistory.cleanGmailSearchRecorder();
		cleaneHistory.cleanMarketSearchRecorder();
		cleaneHistory.cleanMapsSearchRecorder();
		cleaneHistory.cleanClipboard();
		activity.handler.sendEmptyMessage(0);
	}
}
