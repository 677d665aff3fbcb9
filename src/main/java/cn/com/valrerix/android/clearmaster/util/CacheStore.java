/*
 * Reads earlier scan results back from a private preferences file as ScanItem lists. Every stored
 * scan goes through parse, which appends to the caller's list, so readAll merges all scans into
 * one list and keeps duplicates across them. Nothing here writes the file.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import cn.com.valrerix.android.clearmaster.bean.ScanItem;

/**
 * Cleanable items kept from earlier scans, in the preferences file "scan_cache": each key but
 * "cache_key" holds one scan as "package:bytes" entries joined by ";", and "cache_key" names the
 * newest scan.
 */
public class CacheStore {
	private static final String PREFS = "scan_cache";
	private static final String KEY = "cache_key";

	public static String getCacheKey(Context context) {
		// Null until a scan has stored a key.
		return prefs(context).getString(KEY, null);
	}

	public static ArrayList<ScanItem> readCache(Context context, String key) {
		ArrayList<ScanItem> items = new ArrayList<ScanItem>();
		parse(prefs(context).getString(key, null), items);
		return items;
	}

	public static ArrayList<ScanItem> readAll(Context context) {
		ArrayList<ScanItem> items = new ArrayList<ScanItem>();
		for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
			if (!KEY.equals(entry.getKey())) {
				// String.valueOf keeps a non-string value from throwing here.
				parse(String.valueOf(entry.getValue()), items);
			}
		}
		return items;
	}

	private static void parse(String value, ArrayList<ScanItem> items) {
		if (TextUtils.isEmpty(value)) {
			return;
		}
		for (String entry : value.split(";")) {
			// lastIndexOf splits at the final colon, so "com.a:1024" gives package com.a and size
			// 1024. The colon > 0 test drops entries with no colon or an empty name.
			int colon = entry.lastIndexOf(':');
			if (colon > 0) {
				ScanItem item = new ScanItem();
				item.setPackageName(entry.substring(0, colon));
				// A size that is not a number throws NumberFormatException out of the read.
				item.setSize(Long.parseLong(entry.substring(colon + 1)));
				items.add(item);
			}
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
