/*
 * onFailedToReceiveAd gets no error code here, and AdMob's other listener callbacks are missing.
 */
package com.google.ads;

/** Stand-in for the old AdMob SDK's listener of one ad view. */
public interface AdListener {
	void onReceiveAd(AdView ad);

	void onFailedToReceiveAd(AdView ad);
}
