/*
 * Closes the floating menu and opens SystemDetailActivity, the device information screen, from the
 * optimization screen.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.Intent;
import android.view.View;

import cn.com.valrerix.android.clearmaster.activity.SystemDetailActivity;

/**
 * Menu item "system info": the program's device information screen.
 */
final class SystemInfoMenuListener implements View.OnClickListener {
	final OptimizationActivity activity;

	SystemInfoMenuListener(OptimizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The menu is dismissed before the new screen is started.
		activity.floatingMenu.dismiss();
		activity.startActivity(new Intent(activity, SystemDetailActivity.class));
	}
}
