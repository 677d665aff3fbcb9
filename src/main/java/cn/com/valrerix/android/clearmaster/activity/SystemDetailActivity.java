/*
 * Device information screen whose CPU section uses one of several layouts chosen by
 * BatteryUtils.getDisplayMode. onCreate picks the layout, caches total memory and its formatted
 * text, starts CpuUsageHandler with message 0 after 100 ms, and registers a BatteryReceiver for
 * battery change broadcasts; onDestroy undoes the last two. Taps switch useCheckedMode and then
 * force an immediate message 0 so the handler refreshes at once under the new mode.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.util.ActivityUtils;
import cn.com.valrerix.android.clearmaster.util.BatteryUtils;
import cn.com.valrerix.android.clearmaster.util.MemoryUtils;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

import com.umeng.analytics.MobclickAgent;

public class SystemDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// The visible icon is the one to tap: tapping the checked icon turns the mode on and swaps
		// in the unchecked icon, and the reverse. The mode-three row flips the mode instead.
		switch (v.getId()) {
		case R.id.howie_images_update_checked:
			useCheckedMode = true;

			checkedIcon.setVisibility(View.INVISIBLE);
			uncheckedIcon.setVisibility(View.VISIBLE);
			// Removing any pending message 0 before sending a new one keeps a single message 0 in
			// the queue.
			updateHandler.removeMessages(0);
			updateHandler.sendEmptyMessage(0);
			break;
		case R.id.howie_images_update_unchecked:
			useCheckedMode = false;
			checkedIcon.setVisibility(View.VISIBLE);
			uncheckedIcon.setVisibility(View.INVISIBLE);
			updateHandler.removeMessages(0);
			updateHandler.sendEmptyMessage(0);
			break;
		case R.id.cpu_update_mode_three:
			useCheckedMode = !useCheckedMode;
			if (useCheckedMode) {
				checkedIcon.setVisibility(View.INVISIBLE);
				uncheckedIcon.setVisibility(View.VISIBLE);
			} else {
				checkedIcon.setVisibility(View.VISIBLE);
				uncheckedIcon.setVisibility(View.INVISIBLE);
			}
			updateHandler.removeMessages(0);
			updateHandler.sendEmptyMessage(0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_system_detail);

		cpuText = (TextView) findViewById(R.id.cpu_info);
		ramText = (TextView) findViewById(R.id.ram_info);
		storageText = (TextView) findViewById(R.id.storage_info);
		resolutionText = (TextView) findViewById(R.id.screen_resolution_info);
		osText = (TextView) findViewById(R.id.os_info);
		modelText = (TextView) findViewById(R.id.model_ino);
		versionText = (TextView) findViewById(R.id.version_id);
		checkedIcon = (ImageView) findViewById(R.id.howie_images_update_checked);
		uncheckedIcon = (ImageView) findViewById(R.id.howie_images_update_unchecked);

		layoutModeOne = (RelativeLayout) findViewById(R.id.cpu_update_mode_one);
		layoutModeTwo = (RelativeLayout) findViewById(R.id.cpu_update_mode_two);
		layoutModeThree = (RelativeLayout) findViewById(R.id.cpu_update_mode_three);
		screenText = (TextView) findViewById(R.id.screen_info);
		cameraText = (TextView) findViewById(R.id.camera_info);
		batteryLevelText = (TextView) findViewById(R.id.battery_level_text);
		batteryVoltageText = (TextView) findViewById(R.id.battery_voltage_text);
		batteryTempText = (TextView) findViewById(R.id.battery_temperature_text);

		checkedIcon.setOnClickListener(this);
		uncheckedIcon.setOnClickListener(this);
		layoutModeThree.setOnClickListener(this);

		// Mode 1 shows only layout one, mode 2 only layout two, modes 4 and 8 only layout three;
		// any other value leaves the views as inflated. Both icons are hidden in each listed mode
		// except 8.
		displayMode = BatteryUtils.getDisplayMode();

		if (displayMode == 1) {
			layoutModeTwo.setVisibility(View.GONE);
			layoutModeThree.setVisibility(View.GONE);
			checkedIcon.setVisibility(View.INVISIBLE);
			uncheckedIcon.setVisibility(View.INVISIBLE);
			layoutModeOne.setVisibility(View.VISIBLE);
		} else if (displayMode == 2) {
			layoutModeOne.setVisibility(View.GONE);
			layoutModeThree.setVisibility(View.GONE);
			checkedIcon.setVisibility(View.INVISIBLE);
			uncheckedIcon.setVisibility(View.INVISIBLE);
			layoutModeTwo.setVisibility(View.VISIBLE);
		} else if (displayMode == 4
				|| displayMode == 8) {
			// Layout three is unclickable in mode 4; mode 8 makes it clickable and shows the icon
			// for the current useCheckedMode, which starts true, so the unchecked icon shows
			// first.
			layoutModeThree.setClickable(false);
			layoutModeOne.setVisibility(View.GONE);
			layoutModeTwo.setVisibility(View.GONE);
			layoutModeThree.setVisibility(View.VISIBLE);
			checkedIcon.setVisibility(View.INVISIBLE);
			uncheckedIcon.setVisibility(View.INVISIBLE);
			if (displayMode == 8) {
				layoutModeThree.setClickable(true);
				if (useCheckedMode) {
					checkedIcon.setVisibility(View.INVISIBLE);
					uncheckedIcon.setVisibility(View.VISIBLE);
				} else {
					checkedIcon.setVisibility(View.VISIBLE);
					uncheckedIcon.setVisibility(View.INVISIBLE);
				}
			}
		}

		ActivityUtils.setTitle(this, R.string.system_information);
		ActivityUtils.initTitleBar(this);
		// Total memory and its text are computed once here, not on each refresh.
		totalMemory = MemoryUtils.getTotalMemory();
		totalMemoryText = SizeFormatter.formatSize(totalMemory);
		updateHandler = new CpuUsageHandler(this);
		updateHandler.sendEmptyMessageDelayed(0, 100L);
		// BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery state as
		// soon as it is registered.
		registerReceiver(batteryReceiver, new IntentFilter(
				"android.intent.action.BATTERY_CHANGED"));
	}

	@Override
	protected void onDestroy() {
		// Unregistering and clearing message 0 stop callbacks once the screen is gone;
		// unregisterReceiver throws if the receiver was never registered, so this depends on
		// onCreate having run to the end.
		unregisterReceiver(batteryReceiver);
		updateHandler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		
		com.google.android.gms.analytics.k t = com.google.android.gms.analytics.c.a(this).c();
		t.a("SystemDetailActivity");
		t.a(new com.google.android.gms.analytics.f().a());
		
		super.onResume();		
	}
	
	/**
	 * Created together with the activity; the same instance must reach both registerReceiver and
	 * unregisterReceiver.
	 */
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

	TextView ramText;
	TextView storageText;
	TextView cpuText;
	TextView versionText;
	TextView modelText;
	TextView osText;
	TextView resolutionText;
	/**
	 * Package-visible; nothing in this class writes the battery status, voltage, level or
	 * temperature fields.
	 */
	String batteryStatus;

	int batteryVoltage;
	int batteryLevel;
	int batteryTemperature;
	int displayMode;
	
	long totalMemory;
	String totalMemoryText;
	/**
	 * true by default, so mode 8 first shows the unchecked icon; only clicks change it.
	 */
	boolean useCheckedMode = true;
	TextView screenText;
	TextView cameraText;
	TextView batteryLevelText;
	TextView batteryVoltageText;
	TextView batteryTempText;
	Handler updateHandler;
	private ImageView checkedIcon;

	private ImageView uncheckedIcon;
	private RelativeLayout layoutModeOne;
	private RelativeLayout layoutModeThree;
	private RelativeLayout layoutModeTwo;

}
