/*
 * Click handler that changes the sort mode of the visible app-manager tab and then re-sorts its
 * lists; tab 0 gets mode 65 and any other tab gets mode 68.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

// 排序方式监听器
final class AppManClickListener implements View.OnClickListener {

	final AppManActivity activity;

	AppManClickListener(AppManActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentTab == 0) {
			activity.tab0SortMode = 65;
		} else {
			activity.tab1SortMode = 68;
		}

		// sortLists runs after the mode field is written, so it sorts by the value just set.
		AppManActivity.sortLists(activity);
	}

}
