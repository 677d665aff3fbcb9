/*
 * Cancel button of the remaining-files dialog: closes the dialog and finishes the activity without
 * deleting anything.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;

final class ClearRemainFileCancelClickListener implements android.view.View.OnClickListener {
	final ClearRemainFileActivity activity;
	private final MessageDialog dialog;

	ClearRemainFileCancelClickListener(ClearRemainFileActivity activity, MessageDialog messageDialog) {
		this.activity = activity;
		dialog = messageDialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		activity.finish();
	}
}
