/*
 * Receives push broadcasts and logs the action code from the extras. For action 10001 it turns the
 * byte payload into a string and hands it to PushMessageHandler; every other action is ignored.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.valrerix.android.util.LogUtil;

import com.dashi.publicpush.PushMessageHandler;

public class GexinSdkMsgReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		LogUtil.print("debug", "gexin onReceive() action=" + bundle.getInt("action"));

		switch (bundle.getInt("action")) {
	      case 10001:
	        // 获取透传数据
	        byte[] payload = bundle.getByteArray("payload");
	        if (payload != null) {
	          // The bytes are decoded with the platform default charset. A null payload is
	          // skipped.
	          String data = new String(payload);
	          LogUtil.print("debug","gexin content:"+data);
	          PushMessageHandler.handleMessage(context,data);

	        }

	        break;

	      default:
	        break;
		}
	}
}
