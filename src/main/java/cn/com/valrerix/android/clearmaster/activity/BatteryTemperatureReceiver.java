/*
 * Shows the battery temperature on the main screen and forwards it to the activity's main handler.
 * Broadcasts land in onReceive, which stores the raw reading on the activity, writes it to
 * tempText in the unit chosen in preferences, and passes message 10004 carrying the raw value.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.com.valrerix.android.clearmaster.util.PrefUtils;

final class BatteryTemperatureReceiver extends BroadcastReceiver
{
  final MainActivity activity;

  BatteryTemperatureReceiver(MainActivity activity)
  {
    this.activity = activity;
  }

  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if ("android.intent.action.BATTERY_CHANGED".equals(action))
      this.activity.temperature = intent.getIntExtra("temperature", 0);
    // Integer division truncates before conversion. For example, 355 gives 35 ℃ and 1.8 × 35 + 32
    // = 95 °F.
    int celsius = this.activity.temperature / 10;
    int fahrenheit = (int)(1.8D * celsius + 32.0D);
    if (PrefUtils.getTemperatureUnit(this.activity).equals("Fahrenheit"))
      this.activity.tempText.setText(fahrenheit + "°F");
    else
      this.activity.tempText.setText(celsius + "℃");
    Message message = new Message();
    message.obj = Integer.valueOf(this.activity.temperature);
    message.what = 10004;
    // handleMessage is called directly, so message 10004 is processed synchronously inside
    // onReceive rather than queued.
    this.activity.mainHandler.handleMessage(message);
  }
}
