/*
 * Dismisses the menu before finishing, because a popup still showing when its activity finishes
 * leaks its window.
 */
package cn.net.cyvonor.h5center;

import android.view.View;

import cn.com.valrerix.android.clearmaster.popup.ActionPopup;

/**
 * More games: back to the games list, which is the screen that started this game.
 */
class MoreGamesListener implements View.OnClickListener {
	private final Html5Activity activity;
	private final ActionPopup menu;

	MoreGamesListener(Html5Activity activity, ActionPopup menu) {
		this.activity = activity;
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		menu.dismiss();
		activity.finish();
	}
}
