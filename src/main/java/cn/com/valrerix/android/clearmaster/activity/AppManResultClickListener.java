/*
 * Handles the action button for the current tab: collects the selected entries from that tab's
 * adapter, then starts ClearResultActivity for a result, uninstalls directly, or shows a
 * nothing-selected toast.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.AppActions;
import cn.com.valrerix.android.util.RootUtil;

final class AppManResultClickListener implements View.OnClickListener {
	final AppManActivity activity;

	AppManResultClickListener(AppManActivity activity) {
		this.activity = activity;
	}

	/**
	 * Tab 0 sends the selected apps to ClearResultActivity with request 69 when root is granted,
	 * or uninstalls each one directly when it is not; tab 1 sends the selected entries with
	 * request 70.
	 */
	@Override
	public final void onClick(View view) {
		// markPaused runs first, before any branch.
		AppManActivity.markPaused(activity);
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), ClearResultActivity.class);
		if (activity.currentTab == 0) {
			// The previous selection is cleared before the field is pointed at the adapter's
			// current selection.
			if (activity.selectedItems != null) {
				activity.selectedItems.clear();
			}
			activity.selectedItems = activity.appAdapter.getSelectedItems();
			// Without root there is no result screen: each selected package gets its own
			// AppActions.uninstall call.
			if (RootUtil.hasRootPermission(activity.activity)) {

				if (activity.selectedItems.size() > 0) {
					activity.startActivityForResult(intent, 69);
				} else {
					Toast.makeText(activity.activity, R.string.hint_nothing_selected,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (activity.selectedItems.size() > 0) {
					for (AppInfo item : (ArrayList<AppInfo>) activity.selectedItems) {
						AppActions.uninstall(activity.activity, item.getPackageName());
					}
				} else {
					Toast.makeText(activity.activity, R.string.hint_nothing_selected,
							Toast.LENGTH_SHORT).show();
				}
			}

		} else {
			if (activity.selectedItems != null) {
				activity.selectedItems.clear();
			}
			activity.selectedItems = activity.groupAdapter.getSelectedItems();
			// Only this branch guards against a null selection.
			if (activity.selectedItems != null && activity.selectedItems.size() > 0) {
				activity.startActivityForResult(intent, 70);
			} else {
				Toast.makeText(activity.activity, R.string.hint_nothing_selected,
						Toast.LENGTH_SHORT).show();
			}

		}
	}
}
