/*
 * Passes the broadcast's type and name string extras, with the context, to
 * EventDispatcher.dispatch; an absent extra arrives as null.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.valrerix.android.clearmaster.util.EventDispatcher;

public class UpdateAdEventBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String type = intent.getStringExtra("type");
		String adName = intent.getStringExtra("name");

		EventDispatcher.dispatch(context, type, adName);
	}
}
