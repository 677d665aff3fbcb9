/*
 * Listens for battery-change broadcasts on behalf of SystemDetailActivity. It copies the level,
 * voltage and temperature extras into the activity's fields and maps the status extra to a
 * localized string. It then writes temperature, status and voltage into three of the activity's
 * TextViews. The activity fields are shared state, so each broadcast overwrites the values from
 * the one before.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.util.PrefUtils;

final class BatteryReceiver extends BroadcastReceiver {
	
	BatteryReceiver(SystemDetailActivity detailActivity) {
        super();
        activity = detailActivity;
    }
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Other actions skip the field updates, but the texts below are still rewritten from the
		// values stored earlier.
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			activity.batteryLevel = intent
					.getIntExtra("level", 0);
			activity.batteryVoltage = intent
					.getIntExtra("voltage", 0);
			activity.batteryTemperature = intent
					.getIntExtra("temperature", 0);
			// A missing extra counts as unknown. Discharging and not charging show low power below
			// level 20.
			switch (intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN)) {
			case BatteryManager.BATTERY_STATUS_UNKNOWN:
				activity.batteryStatus = activity
						.getResources().getString(
								R.string.battery_unknown_status);
				break;
			case BatteryManager.BATTERY_STATUS_DISCHARGING:
				activity.batteryStatus = activity
						.getResources().getString(
								R.string.battery_not_charge);
				if (activity.batteryLevel < 20) {
					activity.batteryStatus = activity
							.getResources().getString(
									R.string.battery_low_power);
				}
				break;
			case BatteryManager.BATTERY_STATUS_CHARGING:
				activity.batteryStatus = activity
						.getResources().getString(
								R.string.battery_charging);

				break;
			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
				activity.batteryStatus = activity
						.getResources().getString(
								R.string.battery_not_charge);
				if (activity.batteryLevel < 20) {
					activity.batteryStatus = activity
							.getResources().getString(
									R.string.battery_low_power);
				}
				break;
			case BatteryManager.BATTERY_STATUS_FULL:
				activity.batteryStatus = activity
						.getResources().getString(R.string.battery_full);
				break;
			}
		}

		// The temperature extra is in tenths of a degree Celsius, and integer division truncates
		// it. A reading of 315 gives 31 ℃, and 1.8 * 31 + 32 = 87.8 gives 87 °F after the cast.
		final int celsius = activity.batteryTemperature / 10;
		final double fahrenheitValue = 1.8 * celsius + 32;
		final int fahrenheit = (int) fahrenheitValue;
		// Only the exact stored value "Fahrenheit" selects Fahrenheit. Any other value shows
		// Celsius.
		if (PrefUtils.getTemperatureUnit(activity).equals("Fahrenheit")) {
			activity.batteryLevelText
					.setText(new StringBuilder(String.valueOf(fahrenheit))
							.append("°F").toString());
		} else {
			// The field named batteryLevelText holds the temperature, and batteryTempText below
			// holds the status string.
			activity.batteryLevelText
					.setText(new StringBuilder(String.valueOf(celsius))
							.append("℃").toString());
		}
		activity.batteryTempText
				.setText(activity.batteryStatus);
		// The voltage extra is shown as it arrives, with "mV" added. A missing extra shows 0mV.
		activity.batteryVoltageText
				.setText(new StringBuilder(
						String.valueOf(activity.batteryVoltage))
						.append("mV").toString());
    }

    final SystemDetailActivity activity;
}
