/*
 * A Handler bound to the main looper, so messages sent from any thread reach handleMessage on the
 * UI thread, where the grid adapter can be updated.
 */
package cn.com.valrerix.android.clearmaster;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Toolbox screen: STORE_COUNT (arg1 = the store's new-app count) goes on the store entry.
 */
final class MoreUiHandler extends Handler {
	static final int STORE_COUNT = 0;

	final MoreActivity activity;

	MoreUiHandler(MoreActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The message is ignored while sideGridAdapter is still null, so a count that arrives
		// before the grid exists is dropped.
		if (msg.what == STORE_COUNT && activity.sideGridAdapter != null) {
			activity.sideGridAdapter.setNewCount(msg.arg1);
		}
	}
}
