/*
 * Keeps cleaning statistics in the default shared preferences: two running sums and a last-clean
 * value. The add methods read the current value and write it back increased, starting from 0 when
 * the key is absent.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.com.valrerix.android.util.Constant;

/**
 * Counters of cleaned bytes.
 */
public class CacheUtils {
	private static final String CLEANED_SIZE = "cleaned_size";
	private static final String TOTAL_CLEANED_SIZE = "total_cleaned_size";

	/**
	 * Adds to the running total.
	 */
	public static void addCleanedSize(Context context, long size) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// commit writes synchronously, so the new sum is on disk before the method returns.
		prefs.edit().putLong(CLEANED_SIZE, prefs.getLong(CLEANED_SIZE, 0L) + size).commit();
	}

	/**
	 * The last clean; replaces the value before.
	 */
	public static void saveCleanedSize(Context context, long size) {
		// Stored under Constant.LASTCLEAN_CACHE, not under either counter key here.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong(Constant.LASTCLEAN_CACHE, size).commit();
	}

	public static void addTotalCleanedSize(Context context, long size) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putLong(TOTAL_CLEANED_SIZE, prefs.getLong(TOTAL_CLEANED_SIZE, 0L) + size)
				.commit();
	}
}
