/*
 * Joins a folder and a name as text: join("/sdcard/", "a.apk") gives "/sdcard/a.apk".
 */
package cn.com.valrerix.android.clearmaster.util;

public class PathUtils {

	/**
	 * Plain concatenation: the caller supplies any "/".
	 */
	public static String join(String dir, String path) {
		return dir + path;
	}
}
