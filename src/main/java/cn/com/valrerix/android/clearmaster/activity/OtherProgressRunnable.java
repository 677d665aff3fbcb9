package cn.com.valrerix.android.clearmaster.activity;

import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.custom.ScaleView;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

/**
 * Runs on the UI thread. It sets the "other" share and shows the bytes left after taking free
 * space and both totals from totalBytes.
 */
final class OtherProgressRunnable implements Runnable {

	final StorageScaleRunnable owner;
	private final float percent;
	private final TextView info;
	private final ScaleView scale;
	private final long totalBytes;
	private final long usedBytes;
	private final long appTotal;
	private final long imageTotal;

	OtherProgressRunnable(StorageScaleRunnable scaleRunnable,
			ScaleView scaleView, float scalePercent, TextView textView, long totalBytes, long usedBytes, long imageTotal, long appTotal) {
		super();
		owner = scaleRunnable;
		scale = scaleView;
		percent = scalePercent;
		info = textView;
		this.totalBytes = totalBytes;
		this.usedBytes = usedBytes;
		this.imageTotal = imageTotal;
		this.appTotal = appTotal;
	}

	@Override
	public final void run() {
		scale.setCachePercent(percent);
		// The result is negative when the two totals together exceed the used bytes. It is passed
		// to formatSize as it is.
		long otherTotal = totalBytes - usedBytes - imageTotal - appTotal;
		info.setText(new StringBuilder(String
				.valueOf(SizeFormatter.formatSize(otherTotal))).append(" ")
				.append(percent).append("%").toString());
	}
}
