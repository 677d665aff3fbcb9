/*
 * Finishes the activity when its dialog is cancelled, such as by the back key.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.DialogInterface;

final class ClearRemainFileDismissListener implements DialogInterface.OnCancelListener {
	final ClearRemainFileActivity activity;

	ClearRemainFileDismissListener(ClearRemainFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
