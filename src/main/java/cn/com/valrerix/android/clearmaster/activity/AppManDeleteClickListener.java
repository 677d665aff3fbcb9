/*
 * Click handler for an entry's action popup that closes the popup and passes the entry's path to
 * AppActions.openFile.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.popup.ActionPopup;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.AppActions;

final class AppManDeleteClickListener implements View.OnClickListener {
	final AppManActivity activity;
	private final ActionPopup popup;
	/**
	 * The entry the popup was opened for; its path is read only at click time.
	 */
	private final AppInfo appInfo;

	AppManDeleteClickListener(AppManActivity activity, ActionPopup popup, AppInfo appInfo) {
		this.activity = activity;
		this.popup = popup;
		this.appInfo = appInfo;
	}

	/**
	 * The popup is dismissed first, then the entry's file path is handed to AppActions.openFile.
	 */
	@Override
	public final void onClick(View v) {
		popup.dismiss();
		AppActions.openFile(activity.activity, appInfo.getPath());
	}
}
