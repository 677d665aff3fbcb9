/*
 * Holds the MoreActivity it was built for; run returns at once without touching it.
 */
package cn.com.valrerix.android.clearmaster;

/**
 * Refresh of the toolbox ads kept under "toolbox_ad_json". The code names no ad server to fetch
 * them from, so the stored ads stay as they are.
 */
final class AdFetcher implements Runnable {
	final MoreActivity activity;

	AdFetcher(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
	}
}
