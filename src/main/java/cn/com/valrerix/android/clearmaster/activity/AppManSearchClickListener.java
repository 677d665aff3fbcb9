/*
 * Toggles search mode for the current tab, with a separate stored flag per tab.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import cn.com.valrerix.android.clearmaster.util.PrefUtils;

final class AppManSearchClickListener implements View.OnClickListener {
	final AppManActivity activity;

	AppManSearchClickListener(AppManActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.currentTab == 0) {
			// Tab 0 reads "appSearch" from the "searchOne" preferences; the default is false, so
			// the first tap enters search.
			SharedPreferences preference = activity.getSharedPreferences(
					"searchOne", Context.MODE_PRIVATE);
			boolean searchOne = preference.getBoolean("appSearch", false);
			if (searchOne) {
				// The flag is written before search mode changes, so the next tap takes the
				// opposite branch.
				PrefUtils.setAppSearchFlag(activity, false);
				activity.exitSearch();
			} else {
				PrefUtils.setAppSearchFlag(activity, true);
				AppManActivity.enterSearch(activity);
			}
		} else {
			SharedPreferences preferencetwo = activity.getSharedPreferences(
					"searchtwo", Context.MODE_PRIVATE);
			// Any tab other than 0 uses "apkSearch" in the "searchtwo" preferences, toggled the
			// same way.
			boolean searchtwo = preferencetwo.getBoolean("apkSearch", false);
			if (searchtwo) {
				PrefUtils.setApkSearchFlag(activity, false);
				activity.exitSearch();
			} else {
				PrefUtils.setApkSearchFlag(activity, true);
				AppManActivity.enterSearch(activity);
			}
		}
	}
}
