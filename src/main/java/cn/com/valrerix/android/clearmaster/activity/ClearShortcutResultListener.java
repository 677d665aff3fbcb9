/*
 * When the result dialog is cancelled, finishes the activity held by ClearShortcutStartHandler,
 * reaching it through the handler's activity field.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.DialogInterface;

final class ClearShortcutResultListener implements DialogInterface.OnCancelListener {
	final ClearShortcutStartHandler handler;

	ClearShortcutResultListener(ClearShortcutStartHandler handler) {
		this.handler = handler;
	}

	/**
	 * Cancelling the result popup ends the overlay at once, with no transition.
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		// finish() comes first; overridePendingTransition then applies to the finish just
		// requested.
		handler.activity.finish();
		handler.activity.overridePendingTransition(-1, -1);
	}
}
