package com.dashi.publicpush;

import android.content.Context;

/** Stand-in for the Dashi SDK's push-message handler: it shows and fetches nothing. */
public class PushMessageHandler {
	public static void handleMessage(Context context, String payload) {
	}
}
