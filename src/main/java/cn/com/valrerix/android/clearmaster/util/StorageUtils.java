/*
 * Computes the total and free bytes of the data partition, the primary external storage or any
 * path, as a block count times the block size from StatFs. Secondary storage is found through an
 * environment variable instead.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

/**
 * Storage volume sizes in bytes (StatFs).
 */
public class StorageUtils {

	public static long getInternalTotalSize() {
		return getTotalSize(Environment.getDataDirectory().getPath());
	}

	public static long getInternalAvailableSize() {
		return getAvailableSize(Environment.getDataDirectory().getPath());
	}

	public static long getExternalTotalSize() {
		return getTotalSize(Environment.getExternalStorageDirectory().getPath());
	}

	public static long getExternalAvailableSize() {
		return getAvailableSize(Environment.getExternalStorageDirectory().getPath());
	}

	/**
	 * The first path of SECONDARY_STORAGE, or "" when the device names none.
	 */
	public static String getSecondaryStoragePath() {
		String paths = System.getenv("SECONDARY_STORAGE");
		if (TextUtils.isEmpty(paths)) {
			return "";
		}
		// The variable is a list separated by ":", so "/storage/sdcard1:/storage/usbotg" gives
		// "/storage/sdcard1".
		return paths.split(":")[0];
	}

	public static long getTotalSize(String path) {
		StatFs stat = new StatFs(path);
		return stat.getBlockCountLong() * stat.getBlockSizeLong();
	}

	public static long getAvailableSize(String path) {
		StatFs stat = new StatFs(path);
		// Available blocks are those an app may use, which can be fewer than the free blocks.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}
}
