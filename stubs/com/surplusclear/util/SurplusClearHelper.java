package com.surplusclear.util;

import android.content.Context;

/**
 * Stand-in for the Surplus clear SDK's helper. loadAppList fetches nothing here, so it leaves the
 * "surplus" prefs ("surplus_json_code") as they are; setRootAvailable does nothing.
 */
public class SurplusClearHelper {
	public static void loadAppList(Context context, String url) {
	}

	public static void setRootAvailable(Context context, boolean available) {
	}
}
