/*
 * Reads label, which the worker thread writes before it sends message 0, so the toast always shows
 * the final text.
 */
package cn.com.valrerix.android.clearmaster;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Message 0 (clean done) shows label. Without source bounds no animation runs, so the screen is
 * finished here; otherwise the last animation's listener finishes it.
 */
final class ShortcutHandler extends Handler {
	final ClearShortcutActivity2 activity;

	ShortcutHandler(ClearShortcutActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			Toast.makeText(activity.context, activity.label, Toast.LENGTH_LONG).show();
			if (activity.skipAnimation) {
				activity.finish();
			}
		}
	}
}
