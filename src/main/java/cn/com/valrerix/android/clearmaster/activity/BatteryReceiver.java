package cn.com.valrerix.android.clearmaster.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.util.PrefUtils;

/**
 * Copies the ACTION_BATTERY_CHANGED extras into fields on SystemDetailActivity and refreshes the
 * battery texts.
 */
final class BatteryReceiver extends BroadcastReceiver {
	
	BatteryReceiver(SystemDetailActivity systemdetailactivity) {
        super();
        activity = systemdetailactivity;
    }
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			// batteryState holds the level, batteryHealth the voltage, batteryPlugged the
			// temperature extra, and batteryTechnology the status text.
			activity.batteryState = intent
					.getIntExtra("level", 0);
			activity.batteryHealth = intent
					.getIntExtra("voltage", 0);
			activity.batteryPlugged = intent
					.getIntExtra("temperature", 0);
			// The status codes follow BatteryManager: 1 unknown, 2 charging, 3 discharging, 4 not
			// charging, 5 full. A missing extra counts as 1. Codes 3 and 4 show low power below
			// level 20.
			switch (intent.getIntExtra("status", 1)) {
			case 1:
				activity.batteryTechnology = activity
						.getResources().getString(
								R.string.battery_unknown_status);
				break;
			case 3:
				activity.batteryTechnology = activity
						.getResources().getString(
								R.string.battery_not_charge);
				if (activity.batteryState < 20) {
					activity.batteryTechnology = activity
							.getResources().getString(
									R.string.battery_low_power);
				}
				break;
			case 2:
				activity.batteryTechnology = activity
						.getResources().getString(
								R.string.battery_charging);

				break;
			case 4:
				activity.batteryTechnology = activity
						.getResources().getString(
								R.string.battery_not_charge);
				if (activity.batteryState < 20) {
					activity.batteryTechnology = activity
							.getResources().getString(
									R.string.battery_low_power);
				}
				break;
			case 5:
				activity.batteryTechnology = activity
						.getResources().getString(R.string.battery_full);
				break;
			}
		}

		// The display runs for any intent and uses the last stored values. The temperature extra
		// is in tenths of a degree and is truncated. For example, 357 gives 35 °C, and 1.8*35+32 =
		// 95 °F.
		final int temp = activity.batteryPlugged / 10;
		final double tempF = 1.8 * temp + 32;
		final int ft = (int) tempF;
		// Any unit setting other than "Fahrenheit" shows Celsius.
		if (PrefUtils.getTemperatureUnit(activity).equals("Fahrenheit")) {
			activity.batteryLevelText
					.setText(new StringBuilder(String.valueOf(ft))
							.append("°F").toString());
		} else {
			activity.batteryLevelText
					.setText(new StringBuilder(String.valueOf(temp))
							.append("℃").toString());
		}
		activity.batteryTempText
				.setText(activity.batteryTechnology);
		activity.batteryVoltageText
				.setText(new StringBuilder(
						String.valueOf(activity.batteryHealth))
						.append("mV").toString());
    }

    final SystemDetailActivity activity;
}
