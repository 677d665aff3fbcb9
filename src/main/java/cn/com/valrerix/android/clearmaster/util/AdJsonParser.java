/*
 * Turns a JSON array text into AdEntry objects, one per element, in array order; any JSON error
 * discards the whole list.
 */
package cn.com.valrerix.android.clearmaster.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import cn.com.valrerix.android.clearmaster.model.AdEntry;

/**
 * Ad list from JSON: an array of objects with package, name, summary, description, icon_url,
 * download_url, range_start, range_end. Null when the text is no such array.
 */
public class AdJsonParser {

	public static ArrayList<AdEntry> parse(String json) {
		if (json == null) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(json);
			ArrayList<AdEntry> ads = new ArrayList<AdEntry>();
			for (int i = 0; i < array.length(); i++) {
				// getJSONObject throws if an element is not an object, which makes the whole parse
				// return null rather than skip that element.
				JSONObject o = array.getJSONObject(i);
				AdEntry ad = new AdEntry();
				// optString and optInt never throw: a missing key gives an empty string or 0, so
				// an ad without range_start and range_end gets 0 for both.
				ad.setPackageName(o.optString("package"));
				ad.setName(o.optString("name"));
				ad.setSummary(o.optString("summary"));
				ad.setDescription(o.optString("description"));
				ad.setIconUrl(o.optString("icon_url"));
				ad.setDownloadUrl(o.optString("download_url"));
				ad.setRangeStart(o.optInt("range_start"));
				ad.setRangeEnd(o.optInt("range_end"));
				ads.add(ad);
			}
			return ads;
		} catch (JSONException e) {
			return null;
		}
	}
}
