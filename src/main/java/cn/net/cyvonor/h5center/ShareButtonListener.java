/*
 * Shows the ActionPopup it was built with on every tap of the button, whether or not that popup is
 * already showing.
 */
package cn.net.cyvonor.h5center;

import android.view.View;

import cn.com.valrerix.android.clearmaster.popup.ActionPopup;

/**
 * The share button opens the share menu.
 */
class ShareButtonListener implements View.OnClickListener {
	private final Html5Activity activity;
	private final ActionPopup menu;

	ShareButtonListener(Html5Activity activity, ActionPopup menu) {
		this.activity = activity;
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		menu.show();
	}
}
