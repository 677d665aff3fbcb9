/*
 * Closes the floating menu and starts VerboseClearActivity from the optimization screen.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.Intent;
import android.view.View;

/**
 * Menu item "system optimize": the redundancy tidy-up screen.
 */
final class SystemOptimizeMenuListener implements View.OnClickListener {
	final OptimizationActivity activity;

	SystemOptimizeMenuListener(OptimizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The menu goes away first, and then the next screen starts.
		activity.floatingMenu.dismiss();
		activity.startActivity(new Intent(activity, VerboseClearActivity.class));
	}
}
