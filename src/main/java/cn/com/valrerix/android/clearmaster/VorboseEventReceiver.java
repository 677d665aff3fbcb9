/*
 * Forwards each received broadcast's "type" and "name" string extras, together with the receiving
 * context, to EventDispatcher.dispatch.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.valrerix.android.clearmaster.util.EventDispatcher;

public class VorboseEventReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		EventDispatcher.dispatch(context, intent.getStringExtra("type"), intent.getStringExtra("name"));
	}

}
