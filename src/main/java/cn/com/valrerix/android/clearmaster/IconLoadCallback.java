/*
 * Acts as both the downloader listener and the Runnable posted to the UI thread, passing the
 * bitmap through the icon field.
 */
package cn.com.valrerix.android.clearmaster;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.com.valrerix.android.clearmaster.util.IconDownloader;

/**
 * Puts a loaded ad icon into its ImageView on the UI thread.
 */
final class IconLoadCallback implements IconDownloader.Listener, Runnable {
	final OptimizationActivity activity;
	private final ImageView imageView;
	private Bitmap icon;

	IconLoadCallback(OptimizationActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public final void onIconLoaded(Bitmap icon) {
		this.icon = icon;
		// runOnUiThread runs this at once when already on the UI thread and queues it otherwise;
		// either way, run reads the bitmap just stored.
		activity.runOnUiThread(this);
	}

	@Override
	public final void run() {
		imageView.setImageBitmap(icon);
	}
}
