/*
 * Keeps the two-tab screen in step with the tab radio group: a checked change moves the pager,
 * records currentTab, recolours the tabs and updates the summary, search state and sort label.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.widget.RadioGroup;

import cn.com.valrerix.android.clearmaster.R;

final class AppManFilterCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final AppManActivity activity;

	AppManFilterCheckedListener(AppManActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {

		int pageIndex = activity.viewPager.getCurrentItem();

		switch (checkedId) {
		case R.id.raBtnApp:
			// The pager is moved only when it is on the other page, so a check caused by a swipe
			// does not set the page again.
			if (pageIndex != 0) {
				activity.viewPager.setCurrentItem(0);
			}
			activity.currentTab = 0;
			AppManActivity.resetTabColors(activity);
			activity.updateSummary();
			activity.exitSearchFlagZero();
			AppManActivity.updateSortLabel(activity);
			break;
		case R.id.raBtnApk:
			if (pageIndex != 1) {
				activity.viewPager.setCurrentItem(1);
			}
			activity.currentTab = 1;
			AppManActivity.resetTabColors(activity);
			activity.updateSummary();
			activity.exitSearchFlagOne();
			AppManActivity.updateSortLabel(activity);
			break;
		}

	}
}
