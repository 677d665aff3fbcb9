/*
 * Links the popup to ApkManagerActivity's resume handling through the pendingApk and pendingIndex
 * fields.
 */
package cn.com.valrerix.android.clearmaster;

import android.view.View;

import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.popup.ActionPopup;
import cn.com.valrerix.android.clearmaster.util.AppActions;

/**
 * "Install" in an APK row's popup: opens the installer and remembers the row, so onResume marks
 * it installed.
 */
final class ApkItemClickListener implements View.OnClickListener {
	final ApkManagerActivity activity;
	private final ActionPopup popup;
	private final AppInfo item;
	private final int index;

	ApkItemClickListener(ApkManagerActivity activity, ActionPopup popup, AppInfo item, int index) {
		this.activity = activity;
		this.popup = popup;
		this.item = item;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		popup.dismiss();
		// Both fields are set before the installer opens, so they are in place when the activity
		// returns to the front; index is the row's position in the list.
		activity.pendingApk = item;
		activity.pendingIndex = index;
		AppActions.openFile(activity, item.getPath());
	}
}
