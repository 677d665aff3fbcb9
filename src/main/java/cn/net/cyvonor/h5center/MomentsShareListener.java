/*
 * Works like the friend share but with shareScene 1, set before shareWebpage is called. Extras
 * missing from the starting intent arrive as null, and the title is whatever ChromeClient last
 * set.
 */
package cn.net.cyvonor.h5center;

import android.content.Intent;
import android.view.View;

import cn.com.valrerix.android.clearmaster.popup.ActionPopup;

/**
 * Shares the game to the WeChat Moments timeline (scene 1): its start page, the page title and the
 * game's name; the thumbnail is the app icon.
 */
class MomentsShareListener implements View.OnClickListener {
	private final Html5Activity activity;
	private final ActionPopup menu;

	MomentsShareListener(Html5Activity activity, ActionPopup menu) {
		this.activity = activity;
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		// The menu is dismissed first, so the popup is closed before the share starts.
		menu.dismiss();
		activity.shareScene = 1;
		Intent intent = activity.getIntent();
		activity.shareWebpage(null, intent.getStringExtra("gameUrl"),
				activity.titleView.getText().toString(), intent.getStringExtra("name"));
	}
}
