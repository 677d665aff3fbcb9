/*
 * Reads and writes app settings as named keys, most of them in the default shared preferences and
 * a few in their own preference files. Every setter commits synchronously, so the value is on disk
 * when it returns, but the call blocks the calling thread. Every getter supplies its default when
 * the key was never written.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.com.valrerix.android.util.Constant;

/**
 * Stored settings and last-run values.
 */
public class PrefUtils {
	/**
	 * The key names are the stored format: renaming one makes earlier saved values unreadable, and
	 * the getters then fall back to their defaults.
	 */
	private static final String MEMORY_PERCENT = "memory_percent";
	private static final String NOTIFICATION_ENABLED = "notification_enabled";
	private static final String TEMPERATURE_UNIT = "temperature_unit";
	private static final String PIN_ENABLED = "pin_enabled";
	private static final String LOCK_ENABLED = "lock_enabled";
	private static final String OPTION_ENABLED = "option_enabled";

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static long getLastCleanTime(Context context, long def) {
		// def comes back on a first run, before any clean time has been saved.
		return prefs(context).getLong(Constant.LASTCLEAN_TIME, def);
	}

	public static void saveLastCleanTime(Context context, long time) {
		prefs(context).edit().putLong(Constant.LASTCLEAN_TIME, time).commit();
	}

	public static int getMemoryPercent(Context context) {
		// Stays 0 until a percentage has been saved.
		return prefs(context).getInt(MEMORY_PERCENT, 0);
	}

	public static void saveMemoryPercent(Context context, int percent) {
		prefs(context).edit().putInt(MEMORY_PERCENT, percent).commit();
	}

	public static boolean isNotificationEnabled(Context context) {
		// Notifications count as on until the user turns them off.
		return prefs(context).getBoolean(NOTIFICATION_ENABLED, true);
	}

	public static void setNotificationEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean(NOTIFICATION_ENABLED, enabled).commit();
	}

	/**
	 * "Celsius" or "Fahrenheit"; "Celsius" when unset.
	 */
	public static String getTemperatureUnit(Context context) {
		// The unit is stored as given, so any other string saved here comes back unchanged.
		return prefs(context).getString(TEMPERATURE_UNIT, "Celsius");
	}

	public static void setTemperatureUnit(Context context, String unit) {
		prefs(context).edit().putString(TEMPERATURE_UNIT, unit).commit();
	}

	public static boolean isPinEnabled(Context context) {
		// The PIN, lock and option switches all start off.
		return prefs(context).getBoolean(PIN_ENABLED, false);
	}

	public static void setPinEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean(PIN_ENABLED, enabled).commit();
	}

	public static boolean isLockEnabled(Context context) {
		return prefs(context).getBoolean(LOCK_ENABLED, false);
	}

	public static void setLockEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean(LOCK_ENABLED, enabled).commit();
	}

	public static boolean isOptionEnabled(Context context) {
		return prefs(context).getBoolean(OPTION_ENABLED, false);
	}

	public static void setOptionEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean(OPTION_ENABLED, enabled).commit();
	}

	/**
	 * Settings writes this value itself (prefs "notification", key "update_process"); -1 = unset.
	 */
	public static int getUpdateProgress(Context context) {
		return context.getSharedPreferences("notification", Context.MODE_PRIVATE).getInt(
				"update_process", -1);
	}

	public static void setAppSearchFlag(Context context, boolean flag) {
		// Each search flag lives in its own file ("searchOne" and "searchtwo", with the case as
		// written); readers must use the same file and key names.
		context.getSharedPreferences("searchOne", Context.MODE_PRIVATE).edit()
				.putBoolean("appSearch", flag).commit();
	}

	public static void setApkSearchFlag(Context context, boolean flag) {
		context.getSharedPreferences("searchtwo", Context.MODE_PRIVATE).edit()
				.putBoolean("apkSearch", flag).commit();
	}
}
