package cn.com.valrerix.android.clearmaster.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.com.valrerix.android.clearmaster.util.PrefUtils;

/**
 * shows battery temperature in the chosen unit and forwards the raw value to the main handler as
 * message 10004
 */
final class BatteryTemperatureReceiver extends BroadcastReceiver
{
  final MainActivity activity;

  BatteryTemperatureReceiver(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    String str = paramIntent.getAction();
    // other actions reuse the last stored temperature
    if ("android.intent.action.BATTERY_CHANGED".equals(str))
      this.activity.temperature = paramIntent.getIntExtra("temperature", 0);
    // the battery extra is in tenths of a degree Celsius, e.g. 315 gives 31 ℃ and 87 °F, taken
    // from the truncated Celsius value
    int i = this.activity.temperature / 10;
    int j = (int)(1.8D * i + 32.0D);
    if (PrefUtils.getTemperatureUnit(this.activity).equals("Fahrenheit"))
      this.activity.tempText.setText(j + "°F");
    else
      this.activity.tempText.setText(i + "℃");
    Message localMessage = new Message();
    localMessage.obj = Integer.valueOf(this.activity.temperature);
    localMessage.what = 10004;
    // handleMessage is called directly, so it runs now on this thread instead of being queued
    this.activity.mainHandler.handleMessage(localMessage);
  }
}
