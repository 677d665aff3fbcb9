/*
 * Settings screen that flips stored preferences and mirrors each one in a checkbox-style icon.
 * onCreate binds views and restores the notification refresh interval, onResume redraws every icon
 * from PrefUtils, and onClick routes row and icon taps to toggles that write the preference and
 * update the icon together. The seek bar picks one of five intervals; its label follows the thumb
 * while dragging, but the choice is only saved and broadcast when the touch ends. Turning
 * notifications on or off, or changing the temperature unit, also starts or stops
 * NotificationService.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.service.NotificationService;
import cn.com.valrerix.android.clearmaster.util.ActivityUtils;
import cn.com.valrerix.android.clearmaster.util.PrefUtils;

import com.umeng.analytics.MobclickAgent;

public class SettingsActivity extends BaseActivity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	@Override
	public void onClick(View v) {
		// A row and its icon share one case, so tapping either has the same effect.
		switch (v.getId()) {
		case R.id.settings_rl_unit:
		case R.id.settings_img_unit:
			toggleTemperatureUnit();
			break;

		case R.id.settings_rl_option:
		case R.id.settings_img_option:
			toggleOption();
			break;
		case R.id.settings_rl_add_shortcut:
			// shortcutCreated lives only in this instance, so it starts false each time the
			// activity is created; the first tap per instance sends the install request and later
			// taps only show a toast.
			boolean hasShortcut = shortcutCreated;
			if (hasShortcut) {
				Toast.makeText(this, R.string.clear_exist_shortcut,
						Toast.LENGTH_SHORT).show();
			} else {
				shortcutCreated = true;
				createShortcut();
			}
			break;
		case R.id.settings_clear:
		case R.id.settings_img_clear:
			toggleNotification();
			break;
		case R.id.settings_img_pin:
			// Pin and lock toggle in place: the stored flag is flipped and the icon set to match
			// the new value; only the icons, not rows, are wired for these two.
			if (PrefUtils.isPinEnabled(this)) {
				PrefUtils.setPinEnabled(this, false);
				pinIcon.setImageResource(R.drawable.checkbox_button_normal);
			} else {
				PrefUtils.setPinEnabled(this, true);
				pinIcon.setImageResource(R.drawable.checkbox_button_selected);
			}
			break;
		case R.id.settings_img_lock:
			if (PrefUtils.isLockEnabled(this)) {
				PrefUtils.setLockEnabled(this, false);
				lockIcon.setImageResource(R.drawable.checkbox_button_normal);
			} else {
				PrefUtils.setLockEnabled(this, true);
				lockIcon.setImageResource(R.drawable.checkbox_button_selected);
			}
			break;
		case R.id.settings_rl_app_keep:
			startActivity(new Intent(SettingsActivity.this,
					AppKeepActivity.class));
			break;
		case R.id.settings_rl_cache_white:
			startActivity(new Intent(SettingsActivity.this,
					CacheWhiteActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting);

		ActivityUtils.setTitle(this, R.string.app_name);
		ActivityUtils.initTitleBar(this);

		temperatureIcon = (ImageView) findViewById(R.id.settings_img_clear);
		pinIcon = (ImageView) findViewById(R.id.settings_img_pin);
		lockIcon = (ImageView) findViewById(R.id.settings_img_lock);
		optionIcon = (ImageView) findViewById(R.id.settings_img_option);
		cacheWhiteLayout = (RelativeLayout) findViewById(R.id.settings_rl_cache_white);
		appKeepLayout = (RelativeLayout) findViewById(R.id.settings_rl_app_keep);
		shortcutLayout = (RelativeLayout) findViewById(R.id.settings_rl_add_shortcut);
		unitIcon = (ImageView) findViewById(R.id.settings_img_unit);
		clearLayout = (RelativeLayout) findViewById(R.id.settings_clear);
		optionLayout = (RelativeLayout) findViewById(R.id.settings_rl_option);
		unitLayout = (RelativeLayout) findViewById(R.id.settings_rl_unit);
		intervalSeekBar = (SeekBar) findViewById(R.id.settings_interval_seek_bar);
		intervalText = (TextView) findViewById(R.id.settings_interval_text);
		
		temperatureIcon.setOnClickListener(this);
		pinIcon.setOnClickListener(this);
		lockIcon.setOnClickListener(this);
		optionIcon.setOnClickListener(this);
		appKeepLayout.setOnClickListener(this);
		cacheWhiteLayout.setOnClickListener(this);
		shortcutLayout.setOnClickListener(this);
		unitIcon.setOnClickListener(this);
		clearLayout.setOnClickListener(this);
		optionLayout.setOnClickListener(this);
		unitLayout.setOnClickListener(this);
		// Max 4 gives five positions, 0 to 4, which onProgressChanged and onStopTrackingTouch map
		// to 20s through 60s in 10-second steps.
		intervalSeekBar.setMax(4);
		
		
		SharedPreferences notificationPrefs  = getSharedPreferences(
				"notification", android.content.Context.MODE_PRIVATE);
		// This local shadows the intervalText field, which is why the TextView below is reached
		// through this.intervalText.
		String intervalText = notificationPrefs.getString("update_time", "defalutValue");
		int intervalSeek = PrefUtils.getUpdateProgress(this);
		// -1 is treated as no saved position: the thumb goes to the middle (2) and the label to
		// the matching 40s.
		if(intervalSeek == -1){
			intervalSeekBar.setProgress(2);
			this.intervalText.setText("40s");
		}else{
			this.intervalText.setText(intervalText);
			intervalSeekBar.setProgress(intervalSeek);
		}
		
		// The listener is attached after the restore, so setProgress above does not run
		// onProgressChanged; the label is set by hand instead.
		intervalSeekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only the label changes here, for user and code changes alike; e.g. progress 3 shows 50s.
		// Nothing is stored until onStopTrackingTouch.
		switch (progress) {
		case 0:
			intervalText.setText("20s");
			break;

		case 1:
			intervalText.setText("30s");
			break;

		case 2:
			intervalText.setText("40s");
			break;
			
		case 3:
			intervalText.setText("50s");
			break;
			
		case 4:
			intervalText.setText("60s");
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		
		com.google.android.gms.analytics.k t = com.google.android.gms.analytics.c.a(this).c();
		t.a("SettingsActivity");
		t.a(new com.google.android.gms.analytics.f().a());
		
		// Every icon is redrawn from stored values each time the screen returns, so changes made
		// elsewhere show up. With notifications off, the interval seek bar is disabled and its
		// label hidden.
		if (PrefUtils.isNotificationEnabled(this)) {
			temperatureIcon
					.setImageResource(R.drawable.checkbox_button_selected);
			intervalSeekBar.setEnabled(true);
			intervalText.setVisibility(View.VISIBLE);			
		} else {
			temperatureIcon.setImageResource(R.drawable.checkbox_button_normal);
			intervalSeekBar.setEnabled(false);
			intervalText.setVisibility(View.GONE);
		}

		if (PrefUtils.isPinEnabled(this)) {
			pinIcon.setImageResource(R.drawable.checkbox_button_selected);
		} else {
			pinIcon.setImageResource(R.drawable.checkbox_button_normal);
		}

		if (PrefUtils.isLockEnabled(this)) {
			lockIcon.setImageResource(R.drawable.checkbox_button_selected);
		} else {
			lockIcon.setImageResource(R.drawable.checkbox_button_normal);
		}

		if (PrefUtils.isOptionEnabled(this)) {
			optionIcon.setImageResource(R.drawable.checkbox_button_selected);
		} else {
			optionIcon.setImageResource(R.drawable.checkbox_button_normal);
		}

		// Any stored unit other than Fahrenheit, compared ignoring case, is drawn as Celsius.
		if ("Fahrenheit".equalsIgnoreCase(PrefUtils.getTemperatureUnit(this))) {
			unitIcon
					.setImageResource(R.drawable.settings_temperature_unit_fahrenheit);
		} else {
			unitIcon
					.setImageResource(R.drawable.settings_temperature_unit_celsius);
		}

		super.onResume();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// text stays null only in the default case, which the max of 4 keeps out of reach since
		// SeekBar clamps progress to 0..max.
		String text = null;
		int progress = intervalSeekBar.getProgress();
		switch (progress) {
		case 0:
			text = "20s";
			break;

		case 1:
			text = "30s";
			break;

		case 2:
			text = "40s";
			break;
			
		case 3:
			text = "50s";
			break;
			
		case 4:
			text = "60s";
			break;

		default:
			break;
		}
		// Label and position go into the notification preferences as two separate commits, then
		// the notification_update_time_set broadcast announces the change.
		getSharedPreferences("notification", android.content.Context.MODE_PRIVATE).edit().putString("update_time", text).commit();
		getSharedPreferences("notification", android.content.Context.MODE_PRIVATE).edit().putInt("update_process", progress).commit();
		Intent intent = new Intent();
		intent.setAction("notification_update_time_set");
		sendBroadcast(intent);
	}

	private void toggleNotification() {
		// Flag, icon, service and seek bar move together: off stops NotificationService and locks
		// the interval, on starts it and unlocks the interval.
		if (PrefUtils.isNotificationEnabled(this)) {
			PrefUtils.setNotificationEnabled(this, false);
			temperatureIcon.setImageResource(R.drawable.checkbox_button_normal);
			stopService(new Intent(this, NotificationService.class));
			intervalSeekBar.setEnabled(false);
			intervalText.setVisibility(View.GONE);
		} else {
			PrefUtils.setNotificationEnabled(this, true);
			temperatureIcon
					.setImageResource(R.drawable.checkbox_button_selected);
			startService(new Intent(this, NotificationService.class));
			intervalSeekBar.setEnabled(true);
			intervalText.setVisibility(View.VISIBLE);
		}
	}

	private void toggleOption() {
		if (PrefUtils.isOptionEnabled(this)) {
			PrefUtils.setOptionEnabled(this, false);
			optionIcon.setImageResource(R.drawable.checkbox_button_normal);
		} else {
			PrefUtils.setOptionEnabled(this, true);
			optionIcon.setImageResource(R.drawable.checkbox_button_selected);
		}
	}

	private void toggleTemperatureUnit() {
		// The unit flips; any stored value other than Fahrenheit, ignoring case, becomes
		// Fahrenheit.
		if ("Fahrenheit".equalsIgnoreCase(PrefUtils.getTemperatureUnit(this))) {
			PrefUtils.setTemperatureUnit(this, "Celsius");
			unitIcon
					.setImageResource(R.drawable.settings_temperature_unit_celsius);
		} else {
			PrefUtils.setTemperatureUnit(this, "Fahrenheit");
			unitIcon
					.setImageResource(R.drawable.settings_temperature_unit_fahrenheit);
		}
		// With notifications on, startService is called again; for a running service Android
		// delivers another onStartCommand rather than creating a second instance.
		if (PrefUtils.isNotificationEnabled(this)) {
			startService(new Intent(this, NotificationService.class));
		}
	}

	private void createShortcut() {
		Context context = getApplicationContext();
		// The shortcut target is ClearShortcutActivity, named by a class string built from the
		// package name and wrapped in a launcher-category intent.
		String shortcutIntentClassName = getPackageName()
				+ ".activity.ClearShortcutActivity";

		// The launcher INSTALL_SHORTCUT broadcast carries the name, icon and target intent;
		// duplicate=false asks the launcher not to add a second copy.
		Intent shortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");

		String title = context.getString(R.string.one_key_clear);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		shortcutIntent.putExtra("duplicate", false);

		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(context.getPackageName(),
				shortcutIntentClassName));

		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
				context, R.drawable.shortcut_icon);

		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				iconResource);

		context.sendBroadcast(shortcutIntent);

		// sendBroadcast returns no result, so this toast shows whether or not a launcher actually
		// added the icon.
		Toast.makeText(this, R.string.shortcut_created, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Kept in memory only, not in preferences; set true before the install request is sent.
	 */
	private boolean shortcutCreated;
	private TextView intervalText;
	private SeekBar intervalSeekBar;
	private RelativeLayout optionLayout;
	private RelativeLayout clearLayout;
	private RelativeLayout unitLayout;
	private RelativeLayout shortcutLayout;
	private RelativeLayout appKeepLayout;
	private RelativeLayout cacheWhiteLayout;
	private ImageView unitIcon;
	private ImageView optionIcon;
	private ImageView lockIcon;
	private ImageView pinIcon;
	private ImageView temperatureIcon;

}
