package com.dashi.sdk;

import android.content.Context;

/** Stand-in for the Dashi SDK's session start: there is no Dashi server here, so it opens no session. */
public class SdkAgent {
	public static void init(Context context, String token, String secret) {
	}
}
