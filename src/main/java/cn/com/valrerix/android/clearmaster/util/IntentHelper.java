/*
 * Opens a mail composer addressed through a mailto URI.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentHelper {

	/**
	 * Opens the mail app on a new message to address.
	 */
	public static void sendEmail(Context context, String address) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
		// Required when the context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// On a device with no mail app the error is only logged and the caller gets no signal.
			e.printStackTrace();
		}
	}
}
