/*
 * Downloads an icon on a new thread per download call and decodes it into a Bitmap. The runnable
 * calls load, which reuses an existing file under fileName without touching the network; otherwise
 * it first streams the URL into that file. fileName must be set before download. load reads the
 * field when the thread runs, so changing it in between affects a download already started.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Loads an icon from its address on a worker thread, keeping a copy under fileName in the temp
 * folder (the app's cache folder on a device); the listener gets the bitmap on that thread.
 */
public class IconDownloader {

	public interface Listener {
		void onIconLoaded(Bitmap icon);
	}

	final Listener listener;
	String fileName;

	public IconDownloader(Listener listener) {
		this.listener = listener;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void download(String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		new Thread(new IconDownloadRunnable(this, url)).start();
	}

	final void load(String url) {
		// A null fileName makes this constructor throw on the worker thread.
		File file = new File(System.getProperty("java.io.tmpdir"), fileName);
		if (!file.exists()) {
			InputStream in = null;
			OutputStream out = null;
			try {
				in = new URL(url).openStream();
				out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} catch (IOException e) {
				// The partial file is removed so that a later call does not decode it as cached,
				// and the listener is not called.
				file.delete();
				return;
			} finally {
				try {
					if (in != null) in.close();
					if (out != null) out.close();
				} catch (IOException e) {
				}
			}
		}
		Bitmap icon = BitmapFactory.decodeFile(file.getPath());
		if (icon != null) {
			// Called on the worker thread, so a listener that touches views must post to the main
			// thread. A file that does not decode gives no call.
			listener.onIconLoaded(icon);
		}
	}
}

final class IconDownloadRunnable implements Runnable {
	final IconDownloader downloader;
	private final String url;

	IconDownloadRunnable(IconDownloader downloader, String url) {
		this.downloader = downloader;
		this.url = url;
	}

	@Override
	public final void run() {
		downloader.load(url);
	}
}
