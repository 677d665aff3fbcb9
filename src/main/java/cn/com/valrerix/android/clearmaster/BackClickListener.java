/*
 * Finishing AppUninstallActivity returns to the screen that started it, the same as the system
 * back key.
 */
package cn.com.valrerix.android.clearmaster;

import android.view.View;

/**
 * The back arrow of the uninstall screen.
 */
final class BackClickListener implements View.OnClickListener {
	final AppUninstallActivity activity;

	BackClickListener(AppUninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
