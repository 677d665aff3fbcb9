/*
 * Forwards the page's H5.shareWebpage call to the web view's current shareInterface; only methods
 * marked @JavascriptInterface are visible to the page.
 */
package cn.net.cyvonor.h5center;

import android.webkit.JavascriptInterface;

/**
 * The JavaScript object H5WebView gives its page. Calls come on the web view's own thread, so the
 * host may fetch the thumbnail inline.
 */
class ShareBridge {
	private final H5WebView webView;

	ShareBridge(H5WebView webView) {
		this.webView = webView;
	}

	@JavascriptInterface
	public void shareWebpage(String imageUrl, String webUrl, String description, String title) {
		webView.shareInterface.shareWebpage(imageUrl, webUrl, description, title);
	}
}
