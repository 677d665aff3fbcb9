package com.umeng.update;

import android.content.Context;

/** Stand-in for the Umeng app-update SDK: there is no update server here, so it never offers an update. */
public class UmengUpdateAgent {
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/**
	 * Empty; Umeng's checks its server for updates.
	 */
	public static void update(Context context) {
	}
}
