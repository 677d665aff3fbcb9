package com.igexin.b;

import android.content.Context;

import com.igexin.sdk.aidl.Tag;

/**
 * Stand-in for the Getui push SDK's manager (obfuscated name a): a() gives the one instance,
 * a(Context) starts the push service, a(Context, Tag[]) sets the device's tags. No push server is
 * reached; the last tags set are kept in lastTags.
 */
public class a {
	private static a instance;
	public Tag[] lastTags;

	public static synchronized a a() {
		if (instance == null) {
			instance = new a();
		}
		return instance;
	}

	/**
	 * No push service starts here, unlike Getui; tags are only stored and 0 is returned.
	 */
	public void a(Context context) {
	}

	public int a(Context context, Tag[] tags) {
		lastTags = tags;
		return 0;
	}
}
