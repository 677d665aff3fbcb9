package cn.com.valrerix.android.clearmaster;

import android.widget.CompoundButton;

/**
 * "Remember my choice" of the point-wall dialog: checked stops the dialog.
 */
final class PointWallCheckListener implements CompoundButton.OnCheckedChangeListener {
	final OptimizationActivity activity;

	PointWallCheckListener(OptimizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.preferences.edit().putBoolean("showPointWallDialog", !isChecked).commit();
	}
}
