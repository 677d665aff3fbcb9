package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

final class AppManRefreshClickListener implements View.OnClickListener {
	final AppManActivity activity;

	AppManRefreshClickListener(AppManActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs access$4900, then closes the popup menu.
	 */
	@Override
	public final void onClick(View v) {
		AppManActivity.access$4900(activity);
		activity.popupMenu.dismiss();

	}
}
