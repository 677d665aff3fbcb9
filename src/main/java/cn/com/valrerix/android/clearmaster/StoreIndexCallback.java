/*
 * Receives the store's new-app count, writes it onto the main screen's badge (hidden when the
 * count is zero), and then sets activity.resumed.
 */
package cn.com.valrerix.android.clearmaster;

import android.view.View;

import com.dashi.smartstore.StoreCallback;

/**
 * First store index answer: the new-app count goes on the "more" tab's badge, and later resumes
 * ask again.
 */
final class StoreIndexCallback implements StoreCallback {
	final MainActivity activity;

	StoreIndexCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int newCount) {
		// The badge view may be null; only the flag is set then.
		if (activity.badgeText != null) {
			activity.badgeText.setText(String.valueOf(newCount));
			// A count of 0 hides the badge, and 3 shows it reading "3".
			activity.badgeText.setVisibility(newCount > 0 ? View.VISIBLE : View.GONE);
		}
		// This is set even when there is no badge to update.
		activity.resumed = true;
	}
}
