/*
 * Picks the ad off the UI thread, where the installed check runs, then builds the grid item back
 * on the UI thread, since only onPostExecute touches the adapter.
 */
package cn.com.valrerix.android.clearmaster;

import android.os.AsyncTask;

import java.util.ArrayList;

import cn.com.valrerix.android.clearmaster.model.AdConfig;
import cn.com.valrerix.android.clearmaster.model.AdEntry;
import cn.com.valrerix.android.clearmaster.model.ToolItem;
import cn.com.valrerix.android.util.GetAppInfoUtils;

/**
 * Toolbox ad: the drawn ad, or when it is missing or installed the first one not installed, joins
 * the bottom grid as a download offer. No ads (null or empty), no entry.
 */
final class AdLoadTask extends AsyncTask<Void, Void, AdEntry> {
	final MoreActivity activity;
	private final ArrayList<AdEntry> ads;

	AdLoadTask(MoreActivity activity, ArrayList<AdEntry> ads) {
		this.activity = activity;
		this.ads = ads;
	}

	@Override
	protected final AdEntry doInBackground(Void... params) {
		if (ads == null || ads.isEmpty()) {
			return null;
		}
		// A fresh AdConfig over the passed list serves both the random pick and the fallback
		// search.
		AdConfig config = new AdConfig(ads);
		AdEntry ad = MoreActivity.pickRandomAd(config);
		if (ad == null || GetAppInfoUtils.isInstalled(activity, ad.getPackageName())) {
			// findNotInstalledApp may also return null, which leaves the grid unchanged.
			ad = activity.findNotInstalledApp(config);
		}
		return ad;
	}

	@Override
	protected final void onPostExecute(AdEntry ad) {
		if (ad == null) {
			return;
		}
		ToolItem item = new ToolItem();
		item.setName(ad.getName());
		item.setPackageName(ad.getPackageName());
		item.setDescription(ad.getDescription());
		item.setDownloadUrl(ad.getDownloadUrl());
		item.setType(3);
		// The icon comes from the app's own resources, not from the ad entry.
		item.setIcon(activity.getResources().getDrawable(R.drawable.icon_temp));
		activity.sideGridAdapter.addItem(item);
	}
}
