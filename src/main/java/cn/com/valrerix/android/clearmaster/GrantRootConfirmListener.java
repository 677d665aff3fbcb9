/*
 * Starts a new plain Thread on each tap, so the root request does not run on the UI thread.
 */
package cn.com.valrerix.android.clearmaster;

import android.view.View;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;

/**
 * Confirm of the root prompt: asks for root on a worker thread and closes the dialog.
 */
final class GrantRootConfirmListener implements View.OnClickListener {
	final MainActivity activity;
	private final MessageDialog dialog;

	GrantRootConfirmListener(MainActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		new Thread(new GrantRootRunnable(activity)).start();
		// The dialog closes right away, without waiting for the request to finish.
		dialog.dismiss();
	}
}
