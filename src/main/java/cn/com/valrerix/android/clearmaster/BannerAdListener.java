/*
 * Callbacks from a Google Ads SDK banner view; both outcomes are only logged under the "debug" tag
 * and change nothing on screen.
 */
package cn.com.valrerix.android.clearmaster;

import com.google.ads.AdListener;
import com.google.ads.AdView;

import cn.com.valrerix.android.util.LogUtil;

final class BannerAdListener implements AdListener {
	final OptimizationActivity activity;

	BannerAdListener(OptimizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceiveAd(AdView ad) {
		LogUtil.print("debug", "banner ad received");
	}

	@Override
	public final void onFailedToReceiveAd(AdView ad) {
		LogUtil.print("debug", "banner ad failed");
	}
}
