/*
 * Handles Back while the web view has history: both key down and key up are consumed, but only key
 * down steps back, so one press goes back one page. Otherwise it returns false and the activity
 * handles Back.
 */
package cn.net.cyvonor.h5center;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back goes back in the game's pages; on the first page it is left to the screen, which closes.
 */
class KeyListener implements View.OnKeyListener {
	private final Html5Activity activity;

	KeyListener(Html5Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && activity.webView.canGoBack()) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				activity.webView.goBack();
			}
			return true;
		}
		return false;
	}
}
