/*
 * A thread that runs quickClean off the main thread, stores the returned text in activity.label,
 * and only then sends message 0 to activity.handler. This order guarantees the handler sees the
 * finished label.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.Context;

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
		activity.label = quickClean(activity.context);
		activity.handler.sendEmptyMessage(0);
	}

	/** Runs the quick clean and returns the toast text with the size freed (read before clearing). */
	static String quickClean(Context context) {
		CleaneHistory cleaneHistory = new CleaneHistory(context);
		String text = context.getString(R.string.quick_clean_toast)
				+ SizeFormatter.formatSize(MemoryStatus.getCacheTotalSize(context));
		MemoryStatus.clearAllCaches(context);
		// The cookie, search-history and clipboard steps add nothing to the size that is reported.
		cleaneHistory.cleanCookies();
		cleaneHistory.cleanGmailSearchRecorder();
		cleaneHistory.cleanMarketSearchRecorder();
		cleaneHistory.cleanMapsSearchRecorder();
		cleaneHistory.cleanClipboard();
		return text;
	}
}
