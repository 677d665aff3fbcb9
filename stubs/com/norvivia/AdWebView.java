/*
 * A WebView with JavaScript on that forwards page start, page finish, title and progress events to
 * its listener whenever one is set; a link is kept from loading only when the listener's
 * openWebViewActivity returns true.
 */
package com.norvivia;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the ad SDK's web view: a WebView with JavaScript that tells its listener what the
 * page does. A link the listener takes (openWebViewActivity true) is not loaded here.
 */
public class AdWebView extends WebView {
	public interface WebViewListener {
		boolean openWebViewActivity(String url);

		void onReceivedTitle(String title);

		void onProgressChanged(int progress);

		void onPageStarted();

		void onPageFinished();

		void onStopLoading();
	}

	public WebViewListener listener;

	public AdWebView(Context context, AttributeSet attrs, ConfigFile config, int mode) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new PageClient(this));
		setWebChromeClient(new ChromeClient(this));
	}

	static class PageClient extends WebViewClient {
		private final AdWebView view;

		PageClient(AdWebView view) {
			this.view = view;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			return view.listener != null && view.listener.openWebViewActivity(url);
		}

		@Override
		public void onPageStarted(WebView webView, String url, Bitmap favicon) {
			if (view.listener != null) {
				view.listener.onPageStarted();
			}
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			if (view.listener != null) {
				view.listener.onPageFinished();
			}
		}
	}

	static class ChromeClient extends WebChromeClient {
		private final AdWebView view;

		ChromeClient(AdWebView view) {
			this.view = view;
		}

		@Override
		public void onReceivedTitle(WebView webView, String title) {
			if (view.listener != null) {
				view.listener.onReceivedTitle(title);
			}
		}

		@Override
		public void onProgressChanged(WebView webView, int progress) {
			if (view.listener != null) {
				view.listener.onProgressChanged(progress);
			}
		}
	}
}
