/*
 * Forwards the new-app count to MoreActivity's handler as arg1 of a STORE_COUNT message.
 */
package cn.com.valrerix.android.clearmaster;

import com.dashi.smartstore.StoreCallback;

/**
 * Store information on opening the toolbox: the new-app count goes to the store entry.
 */
final class StoreOpenCallback implements StoreCallback {
	final MoreActivity activity;

	StoreOpenCallback(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int newCount) {
		// MoreUiHandler applies the count when it handles this message; arg2 is unused and left at
		// 0.
		activity.handler.obtainMessage(MoreUiHandler.STORE_COUNT, newCount, 0).sendToTarget();
	}
}
