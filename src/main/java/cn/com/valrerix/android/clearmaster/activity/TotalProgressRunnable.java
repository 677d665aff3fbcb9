/*
 * Shows a byte count and a percent in one TextView on the UI thread. StorageScaleRunnable posts it
 * with the free byte count and the share left after the media, app and other percents.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

final class TotalProgressRunnable implements Runnable {

	private final TextView text;
	private final long bytes;
	final StorageScaleRunnable owner;
	private final float percent;

	TotalProgressRunnable(StorageScaleRunnable scaleRunnable,
			TextView textView, long byteCount, float scalePercent) {
		super();
		owner = scaleRunnable;
		text = textView;
		bytes = byteCount;
		percent = scalePercent;
	}

	@Override
	public final void run() {
		// The text is formatSize(bytes), a space, the float percent and a percent sign, so 40.0
		// ends in "40.0%".
		text.setText(new StringBuilder(String.valueOf(SizeFormatter.formatSize(bytes)))
				.append(" ").append(percent).append("%").toString());
	}
}
