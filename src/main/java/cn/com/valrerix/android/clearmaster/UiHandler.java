/*
 * Runs the one-key clean screen's updates on the main thread. The scan and clean code leave byte
 * totals in activity fields and then send bare message codes. This handler reads those fields,
 * formats them with SizeFormatter, and drives the rubbish and trash-can animations through
 * OptimizationActivity's static helpers.
 */
package cn.com.valrerix.android.clearmaster;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

/**
 * One-key clean screen: scan result (SCAN_DONE), start of the clean (CLEAN_START: falling
 * rubbish) and its end (CLEAN_DONE: sizes back to zero, trash can shakes).
 */
final class UiHandler extends Handler {
	static final int SCAN_DONE = 0;
	static final int CLEAN_START = 1;
	static final int CLEAN_DONE = 2;

	final OptimizationActivity activity;

	UiHandler(OptimizationActivity activity) {
		// Bound to the main looper, so messages sent from any thread update views on the UI
		// thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case SCAN_DONE:
			// The messages carry no data. The sizes come from the activity fields the scan filled
			// in before sending SCAN_DONE.
			activity.rubbishSizeText.setText(SizeFormatter.formatSize(activity.rubbishBytes));
			activity.cacheSizeText.setText(SizeFormatter.formatSize(activity.cacheBytes));
			activity.statusText.setText(activity.getString(R.string.rubbish_found,
					SizeFormatter.formatSize(activity.totalBytes)));
			// The clean button only becomes tappable here, once the scan's sizes are on screen.
			activity.cleanButton.setClickable(true);
			break;
		case CLEAN_START:
			OptimizationActivity.startRubbishAnimation(activity);
			break;
		case CLEAN_DONE:
			OptimizationActivity.stopRubbishAnimation(activity);
			OptimizationActivity.shakeTrash(activity);
			// The cleaned message uses totalBytes before the fields are zeroed below. Swapping
			// these steps would make it report zero.
			activity.statusText.setText(activity.getString(R.string.rubbish_cleaned,
					SizeFormatter.formatSize(activity.totalBytes)));
			activity.rubbishBytes = 0;
			activity.cacheBytes = 0;
			activity.totalBytes = 0;
			// Both size labels show the formatted zero, matching the fields just cleared.
			activity.rubbishSizeText.setText(SizeFormatter.formatSize(0));
			activity.cacheSizeText.setText(SizeFormatter.formatSize(0));
			// The start image and tapping come back, so the button is ready for the next use.
			activity.cleanButton.setImageResource(R.drawable.oc_start_btn);
			activity.cleanButton.setClickable(true);
			break;
		}
	}
}
