/*
 * Copies each title the page reports into the activity's titleView, so the bar follows navigation;
 * the share listeners later read that text.
 */
package cn.net.cyvonor.h5center;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's title in the title bar.
 */
class ChromeClient extends WebChromeClient {
	private final Html5Activity activity;

	ChromeClient(Html5Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		activity.titleView.setText(title);
	}
}
