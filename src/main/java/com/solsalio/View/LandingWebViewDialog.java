/*
 * Full-window translucent dialog that loads a given URL into its WebView while a rotating icon
 * shows progress. The constructor sizes the window, inflates the layout and, only for a non-null
 * URL, installs chrome, page-load and download handlers plus a close listener on the back button.
 * stopLoadingAnimation is package-visible so those handlers can end the spinner.
 */
package com.solsalio.View;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solsalio.Public.ExchangeConstants;
import com.solsalio.Public.Logger;
import com.solsalio.View.resource.AnimRes;
import com.solsalio.View.resource.IdRes;
import com.solsalio.View.resource.LayoutRes;

public class LandingWebViewDialog extends Dialog {
	Animation animation;
	Context context;

	public LandingWebViewDialog(Context context, String indexUrl) {
		// The theme is chosen once from the full_screen flag; changing the flag later does not
		// affect an existing dialog.
		super(context,
				ExchangeConstants.full_screen ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
						: android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		// Window attributes are set to fill the screen and centred before the content view is
		// attached.
		WindowManager.LayoutParams layoutParams = getWindow()
				.getAttributes();
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.gravity = Gravity.CENTER;
		getWindow().setAttributes(layoutParams);
		int layoutResId = LayoutRes.landingDialog(context);
		RelativeLayout rootLayout = (RelativeLayout) LayoutInflater
				.from(context).inflate(layoutResId, null);
		getWindow().setContentView(rootLayout,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		Logger.verbose(ExchangeConstants.LOG_TAG, indexUrl);
		// With a null URL the layout is shown but nothing loads, and the back button gets no
		// listener.
		if (indexUrl != null) {
			startLoadingAnimation();
			WebView webView = (WebView) findViewById(IdRes
					.webView(this.context));
			webView.setWebChromeClient(new LandingChromeClient(this));
			webView.setWebViewClient(new LandingWebViewClient(this));
			webView.setDownloadListener(new LandingDownloadListener(this));
			webView.loadUrl(indexUrl);

			findViewById(IdRes.backButton(this.context)).setOnClickListener(new LandingCloseListener(this));
		}
	}

	private void startLoadingAnimation(){
		ImageView loadingIcon = (ImageView) findViewById(IdRes.loadingIcon(context));
		loadingIcon.setVisibility(View.VISIBLE);

		// The animation is loaded once and reused, but its interpolator and listener are set again
		// on every call.
		if (this.animation == null)
			this.animation = AnimationUtils.loadAnimation(
					this.context, AnimRes.loadingRotate(this.context));
		this.animation
				.setInterpolator(new LinearInterpolator());
		this.animation.setAnimationListener(new LoadingAnimationListener(this));
		loadingIcon.startAnimation(this.animation);
	}

	/**
	 * Looks the icon up again on each call, then stops its animation and removes it from the
	 * layout.
	 */
	final void stopLoadingAnimation(){
		 ImageView loadingIcon = (ImageView)findViewById(IdRes.loadingIcon(this.context));
		    loadingIcon.clearAnimation();
		    loadingIcon.setVisibility(View.GONE);
	}
}
