/*
 * Runs on the UI thread after StorageScaleRunnable has summed image, audio and video sizes. It
 * sets the junk share of the shared ScaleView and shows the media total with its percent.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.custom.ScaleView;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

final class MediaProgressRunnable implements Runnable {

	final StorageScaleRunnable owner;
	private final float percent;
	private final TextView info;
	private final ScaleView scale;
	private final long total;

	MediaProgressRunnable(StorageScaleRunnable scaleRunnable,
			ScaleView scaleView, float scalePercent, TextView textView, long size) {
		super();
		owner = scaleRunnable;
		scale = scaleView;
		percent = scalePercent;
		info = textView;
		total = size;
	}

	@Override
	public final void run() {
		scale.setJunkPercent(percent);
		// The text is formatSize(total), a space, the float percent and a percent sign.
		info.setText(new StringBuilder(String.valueOf(SizeFormatter.formatSize(total)))
				.append(" ").append(percent).append("%").toString());
	}
}
