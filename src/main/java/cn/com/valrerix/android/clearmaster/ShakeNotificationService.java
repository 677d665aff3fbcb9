/*
 * Watches the accelerometer while the screen is on and, when a movement strong enough is sensed,
 * may vibrate and clear app caches. onStart registers the sensor listener and a screen on/off
 * receiver, which pauses and resumes that listener. Each accepted sensor sample feeds the shake
 * state fields, and a strong enough sample calls action(). action() applies a cooldown stored in
 * the "QuickSettings" preferences and then resets the shake state. Cache clearing runs on a worker
 * thread and reports back through handler, which shows a toast.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import cn.com.valrerix.android.clearmaster.tools.MemoryStatus;

public class ShakeNotificationService extends Service {

	/**
	 * Previous accepted sample; all three at zero means there is no baseline yet, so the next
	 * sample only records one.
	 */
	private float last_x;
	private float last_y;
	private float last_z;
	/**
	 * Movement of the latest accepted sample, as the sum of the absolute per-axis changes.
	 */
	private float shake = 0;
	private long lastTime = 0;
	private long curTime = 0;
	private long duration = 0;
	/**
	 * Time in ms of the last shake that passed the cooldown, also stored in preferences under
	 * "shake_timespace".
	 */
	private long actionTime;
	private float totalShake = 0;
	private SensorManager sensorManager;
	private SharedPreferences sharedPreferences;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// 检测手机摇动并且自动清理手机缓存
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// SENSOR_DELAY_FASTEST delivers samples often, so onSensorChanged drops any that arrive
		// within 100 ms of the last accepted one.
		sensorManager.registerListener(mySensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_FASTEST);
		// Every setting read in action() and onSensorChanged comes from this preferences file.
		sharedPreferences = getSharedPreferences("QuickSettings", Context.MODE_PRIVATE);
		// 监听屏幕亮灭
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		this.registerReceiver(mReceiver, filter);
		Log.i("debug", "registerReceiver");

	}

	@Override
	public void onDestroy() {
		Log.i("debug", "unregisterReceiver");
		if (sensorManager != null) {
			sensorManager.unregisterListener(mySensorEventListener);// 取消注册
		}
		this.unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/*
	 * 广播监听屏幕亮灭
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Listening stops while the screen is off and starts again when it comes back on.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				sensorManager.registerListener(mySensorEventListener,
						sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				sensorManager.unregisterListener(mySensorEventListener);
			}
		}
	};

	/*
	 * 监听手机摇动
	 */
	private SensorEventListener mySensorEventListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				final float X = event.values[0];
				final float Y = event.values[1];
				final float Z = event.values[2];

				curTime = System.currentTimeMillis();
				duration = curTime - lastTime;// 间隔时间ms计算得到听的间隔时间

				// Only samples more than 100 ms apart are compared. After initShake lastTime is 0,
				// so the next sample always passes this check.
				if (duration > 100) {// 按道理的执行时间
					// Without a baseline, shake keeps its last value, which is 0 after initShake,
					// so a first sample can never trigger.
					if (last_x != 0 || last_y != 0 || last_z != 0) {
						// Example: changes of 3, 4 and 5 on the three axes give shake = 12.
						shake = Math.abs(X - last_x) + Math.abs(Y - last_y) + Math.abs(Z - last_z);
					}
					totalShake += shake;
					// The saved seek bar position (default 2) is an index into SENSITIVITYS, and
					// the value at that index is the threshold that shake must exceed.
					int sensitivity = QuickSettingsString.SENSITIVITYS[sharedPreferences.getInt(
							"seekbar_sensitivity", 2)];
					Log.i("debug", "sensitivity:" + sensitivity);
					Log.i("debug", "shake:" + totalShake);
					if (shake > sensitivity) {

						// 要执行的方法
						action();
					}
					last_x = X;
					last_y = Y;
					last_z = Z;
					lastTime = curTime;
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};

	/*
	 *总方法 
	 */
	private void action() {
		Log.i("debug", "action");
		int time_space;
		boolean vibrator_checked;
		// 获取时间间隔
		actionTime = sharedPreferences.getLong("shake_timespace", 0);
		// 获取时间间隔设置信息
		time_space = QuickSettingsString.TIMESPACES[sharedPreferences.getInt(
				"shake_seekbar_timespace", 1)];
		// 判断时间间隔
		if ((System.currentTimeMillis() - actionTime) > time_space * 1000) {
			// 震动checkbox是否被选中
			vibrator_checked = sharedPreferences.getBoolean("shake_checkbox_vibrate", true);

			if (vibrator_checked) {
				onVibrator();
			}
			// Cache clearing is off by default, while vibration is on by default.
			boolean isChecked = sharedPreferences.getBoolean("shake_state_cache", false);
			if (isChecked) {
				ShakeClearCache(ShakeNotificationService.this, handler);
			}
			// 保存当前时间以用于下次比较
			actionTime = System.currentTimeMillis();
			// Persisting the time keeps the cooldown in force across restarts of the service.
			sharedPreferences.edit().putLong("shake_timespace", actionTime).commit();
		}
		// Runs whether or not the cooldown passed, so every trigger clears the baseline and the
		// next sample starts fresh.
		initShake();
	}

	/*
	 * 震动
	 */

	private void onVibrator() {
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Falls back to the application context if the service context returns no vibrator.
		if (vibrator == null) {
			vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		}
		vibrator.vibrate(100);
	}

	/*
	 * 初始化参数
	 */

	private void initShake() {
		lastTime = 0;
		duration = 0;
		curTime = 0;
		last_x = 0;
		last_y = 0;
		last_z = 0;
		shake = 0;
		totalShake = 0;
	}

	/*
	 * 清理缓存
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// msg.obj holds the size measured before clearing; 0 selects the "no cache" text,
				// and any larger value is formatted as a file size.
				long cachesize = (Long) msg.obj;
				Toast.makeText(
						ShakeNotificationService.this,
						cachesize > 0 ? ShakeNotificationService.this.getString(R.string.cache_cleanfinish,
								Formatter.formatFileSize(ShakeNotificationService.this, cachesize)) : ShakeNotificationService.this.getString(R.string.no_cache),
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	/**
	 * 清理缓存
	 */
	public static void ShakeClearCache(final Context context, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The size is read before clearing, so the toast reports how much was freed.
				long cacheSize = MemoryStatus.getCacheTotalSize(context);
				MemoryStatus.clearAllCaches(context);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = cacheSize;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
