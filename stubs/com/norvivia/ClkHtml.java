package com.norvivia;

import android.content.Context;

/** Stand-in for the ad SDK's click action of HTML ads: the page handles its own links, so a tap does nothing more. */
public class ClkHtml implements ClickHandler {
	@Override
	public void handleClick(Context context, ConfigFile config) {
	}
}
