package com.google.ads;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the old AdMob SDK's banner view: an empty view. No ad server is reached, so
 * loadAd reports to the listener that no ad came.
 */
public class AdView extends FrameLayout {
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Always reports failure and ignores the request, where AdMob fetches an ad.
	 */
	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onFailedToReceiveAd(this);
		}
	}
}
