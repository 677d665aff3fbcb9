/*
 * Keeps the keep list in a private SharedPreferences file where each kept package is a key. The
 * stored value is never read: only the key's presence counts. addEntry and remove change one key
 * each and commit synchronously. isIgnored tests presence, and getPackageNames copies all keys
 * into a new list in no set order.
 */
package cn.com.valrerix.android.clearmaster.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import cn.com.valrerix.android.clearmaster.model.AppEntry;

/**
 * Keep list: packages the process scan and the memory boost leave alone. One key per package in
 * the prefs file "app_keep".
 */
public class AppSelectionHelper {
	private static final String PREFS = "app_keep";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void addEntry(Context context, AppEntry entry) {
		// Writes true whatever the entry's keep flag is; only the package name of the entry is
		// used.
		prefs(context).edit().putBoolean(entry.getPackageName(), true).commit();
	}

	public static void remove(Context context, String pkg) {
		prefs(context).edit().remove(pkg).commit();
	}

	public static boolean isIgnored(Context context, String pkg) {
		return prefs(context).contains(pkg);
	}

	public static ArrayList<String> getPackageNames(Context context) {
		return new ArrayList<String>(prefs(context).getAll().keySet());
	}
}
