/*
 * Logs a network speed for message 1. It treats arg1 as a byte count and divides it by 3, which
 * matches the three-second repost period of NetSpeedTask, then shows the result in mb/s or kb/s.
 */
package cn.com.valrerix.android.clearmaster.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class NetSpeedHandler extends Handler {
    final NetSpeedListenerService service;
    
    NetSpeedHandler(NetSpeedListenerService service) {
    	this.service = service;
    }

	@Override
    public final void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	// 刷新网络
        if(msg.what == 1) {
        	float countByte = msg.arg1;
        	// Example: arg1 = 6291456 gives 6291456 / 3 = 2097152, which is above 1048576, so the
        	// line logged is 2.0 mb/s.
        	if((countByte / 3) > 1024 * 1024)
        		Log.i("debug","实时网速: " + (float)(msg.arg1 / 3 / 1024/  1024) + "mb/s");
        	else 
        		Log.i("debug","实时网速: " + (float)(msg.arg1 / 3 / 1024 ) + "kb/s");
        }
    }
}
