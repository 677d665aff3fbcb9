package com.norvivia;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK's ad view: only the space configurations and the ad logs. No log goes
 * out (no network): each sent log is kept in a list, newest last.
 */
public class NorviViaAdView {
	/** Ad configuration by space id (the SPACE_ID extra of FullScreenAdActivity). */
	public static final Map<String, ConfigFile> configs = new HashMap<String, ConfigFile>();
	public static final List<ConfigFile> impressLogs = new ArrayList<ConfigFile>();
	public static final List<ConfigFile> clickLogs = new ArrayList<ConfigFile>();

	public static void sendImpressAdLog(Context context, ConfigFile config) {
		impressLogs.add(config);
	}

	public static void sendClickAdLog(Context context, ConfigFile config) {
		clickLogs.add(config);
	}
}
