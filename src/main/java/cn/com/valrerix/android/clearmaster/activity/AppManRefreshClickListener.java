/*
 * Click handler that builds the sort popup fresh on each click and shows it.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

final class AppManRefreshClickListener implements View.OnClickListener {
	final AppManActivity activity;

	AppManRefreshClickListener(AppManActivity activity) {
		this.activity = activity;
	}

	/**
	 * Builds the sort popup, then shows it.
	 */
	@Override
	public final void onClick(View v) {
		AppManActivity.createSortPopup(activity);
		activity.popupMenu.show();

	}
}
