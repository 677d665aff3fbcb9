/*
 * Resolves the public downloads folder once, when the class loads, and keeps it with a trailing
 * "/" ready for joining.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.os.Environment;

public class StoragePaths {
	/** The system's default download folder on the external storage. */
	public static final String DEFAULT_DIR = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_DOWNLOADS).getPath() + "/";
}
