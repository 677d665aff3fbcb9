package com.norvivia;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the ad SDK's helpers. Ads are read from the app's own files (folder "ads"); the
 * SDK's own assets (HTML template 1.txt, close button and badge images) from assets/norvivia/.
 */
public class AdUtils {
	private static AdUtils instance;

	public static synchronized AdUtils getInstance() {
		if (instance == null) {
			instance = new AdUtils();
		}
		return instance;
	}

	public String getAdRootPath(Context context) {
		return new File(context.getFilesDir(), "ads").getPath();
	}

	/** The name of the first file in dir that starts with mainName; mainName itself if none does. */
	public String findMainFile(String dir, String mainName) {
		String[] names = new File(dir).list();
		if (names != null) {
			for (String name : names) {
				if (name.startsWith(mainName)) {
					return name;
				}
			}
		}
		return mainName;
	}

	public int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 0 for phone-sized screens (small, normal), 1 for large and larger ones. */
	public int getDisplayType(Context context) {
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0;
	}

	public static InputStream openAsset(Context context, String name) throws IOException {
		return context.getAssets().open("norvivia/" + name);
	}

	public static String readString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	/** The image from the SDK's assets; null when it cannot be read. */
	public static Drawable loadDrawable(Context context, String name) {
		InputStream in = null;
		try {
			in = openAsset(context, name);
			return Drawable.createFromStream(in, name);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
