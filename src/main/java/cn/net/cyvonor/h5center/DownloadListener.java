/*
 * Opens each download URL with an ACTION_VIEW intent so another app fetches it. The user agent,
 * type and length are ignored, and if no app can handle the URL, startActivity throws.
 */
package cn.net.cyvonor.h5center;

import android.content.Intent;
import android.net.Uri;

/**
 * A download link of the page (e.g. a game's apk) is handed to the browser.
 */
class DownloadListener implements android.webkit.DownloadListener {
	private final Html5Activity activity;

	DownloadListener(Html5Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
