/*
 * Passes the new-app count to MoreActivity's handler as a STORE_COUNT message, in the same way
 * StoreOpenCallback does.
 */
package cn.com.valrerix.android.clearmaster;

import com.dashi.smartstore.StoreCallback;

/**
 * Store information on coming back from the store: the store entry's count is refreshed.
 */
final class StoreReturnCallback implements StoreCallback {
	final MoreActivity activity;

	StoreReturnCallback(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int newCount) {
		// The count rides in arg1; MoreUiHandler reads it from there.
		activity.handler.obtainMessage(MoreUiHandler.STORE_COUNT, newCount, 0).sendToTarget();
	}
}
