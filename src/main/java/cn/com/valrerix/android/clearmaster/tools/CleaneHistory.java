/*
 * Clears several kinds of privacy data, each through its own public method. All WebView cookies go
 * through CookieManager, three suggestion providers are emptied by ContentResolver deletes, and
 * the clipboard is overwritten with empty text. The methods share only the context and clipboard
 * manager captured in the constructor, and can be called in any order.
 */
package cn.com.valrerix.android.clearmaster.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;

/**
 * Privacy clean: browser cookies, the search histories Gmail, Play Store and Maps keep in their
 * recent-suggestion providers, and the clipboard. Runs on worker and main threads; an app that is
 * missing or keeps its provider closed is skipped.
 */
public class CleaneHistory {
	private static final Uri GMAIL_SEARCH = Uri
			.parse("content://com.google.android.gm.SuggestionProvider/suggestions");
	private static final Uri MARKET_SEARCH = Uri
			.parse("content://com.android.vending.SuggestionsProvider/suggestions");
	private static final Uri MAPS_SEARCH = Uri
			.parse("content://com.google.android.maps.SearchHistoryProvider/history");

	private Context context;
	private ClipboardManager clipboard;

	public CleaneHistory(Context context) {
		this.context = context;
		this.clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	public void cleanCookies() {
		CookieManager.getInstance().removeAllCookie();
	}

	public void cleanGmailSearchRecorder() {
		deleteAll(GMAIL_SEARCH);
	}

	public void cleanMarketSearchRecorder() {
		deleteAll(MARKET_SEARCH);
	}

	public void cleanMapsSearchRecorder() {
		deleteAll(MAPS_SEARCH);
	}

	public void cleanClipboard() {
		// An empty plain-text clip with a null label replaces whatever was copied before.
		clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
	}

	private void deleteAll(Uri uri) {
		try {
			// A null selection deletes every row of the provider; any exception is swallowed so
			// the remaining clean steps still run.
			context.getContentResolver().delete(uri, null, null);
		} catch (Exception e) {
		}
	}
}
