/*
 * Loads the stored ad JSON from the default shared preferences and hands it to AdJsonParser, whose
 * null result for missing or malformed text passes straight to the caller.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import cn.com.valrerix.android.clearmaster.model.AdEntry;

/**
 * Ads of the one-key clean screen: the JSON kept in the default prefs under "ad_json" (null when
 * there is none).
 */
public class AdConfigUtil {

	public static ArrayList<AdEntry> getAdList(Context context) {
		return AdJsonParser.parse(PreferenceManager.getDefaultSharedPreferences(context)
				.getString("ad_json", null));
	}
}
