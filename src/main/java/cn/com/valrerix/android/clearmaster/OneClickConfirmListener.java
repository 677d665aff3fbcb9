/*
 * The confirm button of the trash clean dialog: it starts a CleanTrashTask for the activity and
 * then dismisses the dialog.
 */
package cn.com.valrerix.android.clearmaster;

import android.view.View;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;

final class OneClickConfirmListener implements View.OnClickListener {
	final ClearTrashActivity activity;
	private final MessageDialog dialog;

	OneClickConfirmListener(ClearTrashActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// A new task is created on every click, because an AsyncTask instance can be executed only
		// once.
		new CleanTrashTask(activity).execute();
		dialog.dismiss();
	}
}
