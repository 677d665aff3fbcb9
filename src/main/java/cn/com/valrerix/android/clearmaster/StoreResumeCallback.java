/*
 * Rewrites the main screen's badge from the store's new-app count each time an answer arrives.
 */
package cn.com.valrerix.android.clearmaster;

import android.view.View;

import com.dashi.smartstore.StoreCallback;

/**
 * Store index answer on resume: refreshes the "more" tab's badge.
 */
final class StoreResumeCallback implements StoreCallback {
	final MainActivity activity;

	StoreResumeCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int newCount) {
		// A missing badge view means nothing is done. Unlike StoreIndexCallback, activity.resumed
		// is left untouched.
		if (activity.badgeText != null) {
			activity.badgeText.setText(String.valueOf(newCount));
			activity.badgeText.setVisibility(newCount > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
