/*
 * Closes the floating menu and opens AppUninstallActivity from the optimization screen.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.Intent;
import android.view.View;

/**
 * Menu item "advanced uninstall".
 */
final class UninstallMenuListener implements View.OnClickListener {
	final OptimizationActivity activity;

	UninstallMenuListener(OptimizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The floating menu is dismissed before the uninstall screen starts.
		activity.floatingMenu.dismiss();
		activity.startActivity(new Intent(activity, AppUninstallActivity.class));
	}
}
