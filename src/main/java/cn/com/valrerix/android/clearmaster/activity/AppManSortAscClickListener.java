package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

final class AppManSortAscClickListener implements View.OnClickListener {
	final AppManActivity activity;

	AppManSortAscClickListener(AppManActivity activity) {
		this.activity = activity;
	}

	/**
	 * Sort by name: tab 0 gets mode 63 and tab 1 gets mode 66; size uses 64 and 67.
	 */
	@Override
	public final void onClick(View v) {
		if (activity.currentTab == 0) {
			activity.tab0SortMode = 63;

		} else {
			activity.tab1SortMode = 66;

		}
		AppManActivity.sortLists(activity);
	}
}
