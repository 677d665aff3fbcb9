package com.norvivia;

import android.content.Context;

/** Stand-in for the ad SDK's click action: what a tap on an ad opens. */
public interface ClickHandler {
	void handleClick(Context context, ConfigFile config);
}
