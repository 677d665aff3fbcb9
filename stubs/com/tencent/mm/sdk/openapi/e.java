package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the old WeChat SDK's API factory (short name e). The API it gives reaches no WeChat
 * app and no network: it keeps the requests handed to it, and answers false (not sent).
 */
public class e {
	public static b a(Context context, String appId) {
		return new LocalApi();
	}

	public static class LocalApi implements b {
		public final List<d> requests = new ArrayList<d>();

		@Override
		public boolean a(String appId) {
			return false;
		}

		/**
		 * Kept, not sent; WeChat's API hands it to WeChat.
		 */
		@Override
		public boolean a(d req) {
			requests.add(req);
			return false;
		}
	}
}
