package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

final class AppManSortDescClickListener implements View.OnClickListener {
	final AppManActivity activity;

	AppManSortDescClickListener(AppManActivity activity) {
		this.activity = activity;
	}

	/**
	 * Sort by size: tab 0 gets mode 64 and tab 1 gets mode 67; name uses 63 and 66.
	 */
	@Override
	public final void onClick(View v) {
		if (activity.currentTab == 0) {
			activity.tab0SortMode = 64;

		} else {
			activity.tab1SortMode = 67;

		}
		AppManActivity.sortLists(activity);
	}
}
