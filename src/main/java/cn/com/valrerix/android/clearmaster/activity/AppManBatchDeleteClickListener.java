/*
 * Deletes one listed file after the user confirms in its action popup, then removes the matching
 * row from the grouped list and refreshes the summary.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.popup.ActionPopup;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.FileUtils;

final class AppManBatchDeleteClickListener implements View.OnClickListener {
	final AppManActivity activity;
	private final ActionPopup popup;
	private final AppInfo appInfo;
	private final int childIndex;
	private final int groupIndex;

	AppManBatchDeleteClickListener(AppManActivity activity, ActionPopup popup, AppInfo appInfo,
			int groupIndex, int childIndex) {
		this.activity = activity;
		this.popup = popup;
		this.appInfo = appInfo;
		this.groupIndex = groupIndex;
		this.childIndex = childIndex;

	}

	@Override
	public final void onClick(View v) {
		popup.dismiss();
		// The file is deleted before the row at groupIndex/childIndex is removed; those indexes
		// were fixed when the listener was built, so they must still point at this entry.
		FileUtils.deleteFile(appInfo.getPath());
		activity.groupAdapter.removeChild(groupIndex, childIndex);
		activity.updateSummary();
	}

}
