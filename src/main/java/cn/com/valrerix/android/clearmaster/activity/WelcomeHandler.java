/*
 * Handles any message by closing the welcome screen and opening MainActivity.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.android.clearmaster.R;

final class WelcomeHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.what is not checked, so every message triggers this.
		activity.finish();
		// Sets the push_in/push_out animation for this screen change.
		activity.overridePendingTransition(R.anim.push_in, R.anim.push_out);
		final Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
	}
}
