/*
 * Returning false from shouldOverrideUrlLoading lets the web view load every link itself, whatever
 * its host.
 */
package cn.net.cyvonor.h5center;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links of the game open in the game's own web view, not in the browser.
 */
class PageClient extends WebViewClient {
	private final Html5Activity activity;

	PageClient(Html5Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
