/*
 * Wraps the list of ad entries, holding the list it is given without copying it.
 */
package cn.com.valrerix.android.clearmaster.model;

import java.util.ArrayList;

public class AdConfig {
	private ArrayList<AdEntry> ads;

	public AdConfig(ArrayList<AdEntry> ads) {
		this.ads = ads;
	}

	public ArrayList<AdEntry> getAds() {
		return ads;
	}
}
