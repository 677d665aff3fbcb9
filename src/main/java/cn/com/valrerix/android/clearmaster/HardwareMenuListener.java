/*
 * The floating menu closes before SystemDetailActivity starts, so it is not left open behind the
 * new screen.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.Intent;
import android.view.View;

import cn.com.valrerix.android.clearmaster.activity.SystemDetailActivity;

/**
 * Menu item "hardware": the device information screen (CPU, memory, storage, screen).
 */
final class HardwareMenuListener implements View.OnClickListener {
	final OptimizationActivity activity;

	HardwareMenuListener(OptimizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.floatingMenu.dismiss();
		activity.startActivity(new Intent(activity, SystemDetailActivity.class));
	}
}
