package cn.com.valrerix.android.clearmaster.activity;

import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.custom.ScaleView;
import cn.com.valrerix.android.util.LogUtil;
import cn.com.valrerix.android.clearmaster.util.FileUtils;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

/**
 * Computes storage sizes on a worker thread and posts each result to the UI thread as soon as it
 * is known. The media figures are posted before calculateAppCacheSize starts.
 */
final class StorageScaleRunnable implements Runnable {

	final StorageSpaceActivity activity;
	private final TextView appText;
	private final TextView mediaText;
	private final ScaleView mediaScale;
	private final TextView otherText;
	private final TextView remainingText;
	private final long totalBytes;
	private final long usedBytes;

	StorageScaleRunnable(StorageSpaceActivity spaceActivity,
			long totalBytes, long usedBytes, ScaleView scaleView, TextView mediaTextView,
			TextView appTextView, TextView otherTextView, TextView totalBytesText) {
		super();
		activity = spaceActivity;
		this.totalBytes = totalBytes;
		this.usedBytes = usedBytes;
		mediaScale = scaleView;
		mediaText = mediaTextView;
		appText = appTextView;
		otherText = otherTextView;
		remainingText = totalBytesText;
	}

	@Override
	public final void run() {
		long imageTotal = FileUtils.getImageSize(activity);
		long audioTotal = FileUtils.getAudioSize(activity);
		long videoTotal = FileUtils.getVideoSize(activity);
		long mediaTotal = imageTotal + videoTotal + audioTotal;
		// This is the percent of totalBytes. For example, 3 of 16 units gives 18.75 before
		// SizeFormatter.round. The division is done in float, so a totalBytes of 0 gives Infinity
		// or NaN instead of throwing.
		float mediaProgress = SizeFormatter
				.round(mediaTotal * 100.0F / totalBytes);
		LogUtil.print("debug", "mediaProgress : " + mediaProgress);
		activity.runOnUiThread(new MediaProgressRunnable(this, mediaScale,
				mediaProgress, mediaText, mediaTotal));

		long appTotal = activity.calculateAppCacheSize();
		float appProgress = SizeFormatter
				.round(appTotal * 100.0F / totalBytes);
		LogUtil.print("debug", "appProgress : " + appProgress);
		activity.runOnUiThread(new AppProgressRunnable(this, mediaScale,
				appProgress, appText, appTotal));

		// usedBytes holds the free bytes, so this is the used percent minus the media and app
		// percents. With total 100 and free 40, that is 60 - 10 - 5 = 45.
		float otherProgress = SizeFormatter.round((totalBytes - usedBytes) * 100.0F / totalBytes
				- mediaProgress - appProgress);
		LogUtil.print("debug", "otherProgress : " + otherProgress);
		// appTotal and mediaTotal fill the last two parameters. OtherProgressRunnable subtracts
		// both from the used bytes, matching how otherProgress is computed.
		activity.runOnUiThread(new OtherProgressRunnable(this, mediaScale,
				otherProgress, otherText, totalBytes, usedBytes, appTotal, mediaTotal));

		// This is the rest of 100 after the three percents, the free share. Continuing the
		// example, 100 - 45 - 10 - 5 = 40.
		float otherTotal = SizeFormatter.round((float) 100 - otherProgress
				- mediaProgress - appProgress);
		activity.runOnUiThread(new TotalProgressRunnable(this, remainingText,
				usedBytes, otherTotal));
	}
}
