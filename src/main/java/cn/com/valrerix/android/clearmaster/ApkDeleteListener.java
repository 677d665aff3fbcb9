/*
 * Runs from ApkManagerActivity's row popup and updates the activity's shared list, totalSize and
 * summary together.
 */
package cn.com.valrerix.android.clearmaster;

import android.view.View;

import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.popup.ActionPopup;
import cn.com.valrerix.android.clearmaster.util.FileUtils;

/**
 * "Delete" in an APK row's popup: deletes the file and its row.
 */
final class ApkDeleteListener implements View.OnClickListener {
	final ApkManagerActivity activity;
	private final ActionPopup popup;
	private final AppInfo item;

	ApkDeleteListener(ApkManagerActivity activity, ActionPopup popup, AppInfo item) {
		this.activity = activity;
		this.popup = popup;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		popup.dismiss();
		// The popup closes first. Then the file is deleted, its row is dropped and its size leaves
		// totalSize, which refreshSummary shows: a 50 MB total less a 12 MB APK reads 38 MB.
		FileUtils.deleteFile(item.getPath());
		activity.apkList.removeItem(item);
		activity.totalSize -= item.getSize();
		activity.refreshSummary();
	}
}
