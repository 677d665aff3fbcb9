/*
 * Closes the point-wall MessageDialog it was built with when the confirm button is tapped; the
 * click changes no preference and starts nothing else.
 */
package cn.com.valrerix.android.clearmaster;

import android.view.View;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;

final class PointWallConfirmListener implements View.OnClickListener {
	final OptimizationActivity activity;
	private final MessageDialog dialog;

	PointWallConfirmListener(OptimizationActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
