/*
 * Shares OptimizationActivity's floatingMenu with the other menu listeners, which also dismiss it
 * first.
 */
package cn.com.valrerix.android.clearmaster;

import android.view.View;

/**
 * Menu item "exit boost": the code has no screen for it, so the item only closes the menu.
 */
final class ExitBoostMenuListener implements View.OnClickListener {
	final OptimizationActivity activity;

	ExitBoostMenuListener(OptimizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.floatingMenu.dismiss();
	}
}
