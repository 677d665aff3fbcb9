/*
 * Holds the ShareInterface that ShareBridge reads at call time and exposes that bridge to the page
 * as the JavaScript object "H5". As with any addJavascriptInterface call, the object appears only
 * from the next page load, so setInterface belongs before loadUrl.
 */
package cn.net.cyvonor.h5center;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Web view of the game pages. After setInterface the page can share through its host from
 * JavaScript: H5.shareWebpage(imageUrl, webUrl, description, title).
 */
public class H5WebView extends WebView {
	ShareInterface shareInterface;

	public H5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterface(ShareInterface shareInterface) {
		this.shareInterface = shareInterface;
		addJavascriptInterface(new ShareBridge(this), "H5");
	}
}
