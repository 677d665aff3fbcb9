/*
 * Keeps a persistent notification showing the share of RAM in use, shortcut buttons and one of
 * three promo entries. onStartCommand draws it once, sets running and schedules MSG_RUN on a
 * NotificationHandler, which redraws it every updateDelay ms. NotificationReceiver pauses this
 * loop on screen off and restarts it on screen on. Foreground status is obtained through
 * reflection: startForeground and stopForeground when both are found, otherwise setForeground plus
 * a manual notify or cancel. Every path uses the same notification id, 131313.
 */
package cn.com.valrerix.android.clearmaster.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.activity.ClearShortcutActivity;
import cn.com.valrerix.android.clearmaster.activity.LockScreenActivity;
import cn.com.valrerix.android.clearmaster.activity.MainActivity;
import cn.com.valrerix.android.clearmaster.util.MemoryUtils;
import cn.com.valrerix.android.clearmaster.util.PrefUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通知栏常驻服务
 * 
 */
public class NotificationService extends Service {
	/** 锁屏，常驻通知栏清理监听广播 **/
	private BroadcastReceiver screenReceiver;
	/** 通知栏刷新延时 **/
	int updateDelay;
	/**
	 * Set true by onStartCommand and by screen on; set false by screen off and by onDestroy.
	 * NotificationHandler reposts MSG_RUN only while it is true.
	 */
	public boolean running;
	/** 通知栏内存百分比 **/
	private int memoryPercent;
	/** 通知栏操作的开启消息 **/
	static final int MSG_RUN = 1;
	/** 通知栏管理者 **/
	private NotificationManager notificationManager;
	/** 通知栏配置者 **/
	private Notification notification;
	/**
	 * Rebuilt on every update. On Jelly Bean and later it also serves as the expanded view.
	 */
	private RemoteViews remoteViews;
	/** 推广按钮的标记 **/
	int promoIndex;
	/** 通知栏的Handler处理器 **/
	Handler handler = new NotificationHandler(this);

	/** 设置常驻内存通知栏 **/
	final void updateNotification() {
		// Within 60000 ms of the stored last clean time, the saved percent is shown instead of a
		// fresh measurement. With the -1 default, the difference is huge and the live branch runs.
		long lastActionTime = PrefUtils.getLastCleanTime(this, -1L);
		if (System.currentTimeMillis() - lastActionTime < 1000 * 60L) {
			memoryPercent = PrefUtils.getMemoryPercent(this);
			System.out.println("memoryPercent === " + memoryPercent);
		} else {
			long totalMemory = MemoryUtils.getTotalMemory();
			long availableMemory = MemoryUtils.getAvailableMemory(getApplicationContext());
			// Example: total 2000000 and available 500000 give 1500000 * 100 / 2000000 = 75.
			// Multiplying before dividing keeps the integer percent exact; a total of 0 would
			// throw ArithmeticException.
			memoryPercent = (int) ((totalMemory - availableMemory) * 100 / totalMemory);
		}
		String percent = memoryPercent + "%";
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The content intent wraps an empty Intent; navigation comes from the per-button
		// PendingIntents set below.
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
		// The byphone memory views are written only on Jelly Bean and later, matching this choice
		// of layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			remoteViews = new RemoteViews(getPackageName(), R.layout.phone_state_notification);
		} else {
			remoteViews = new RemoteViews(getPackageName(), R.layout.phone_state_notification_low);
		}

		// 装配通知栏对象
		Notification.Builder builder = new Notification.Builder(this).setContentIntent(pIntent).setSmallIcon(R.drawable.status_hw_normal)
				.setAutoCancel(true).setPriority(Integer.MAX_VALUE).setContent(remoteViews);

		// setCharSequence with "setText" calls TextView.setText on the remote view, since
		// RemoteViews cannot hold direct view references.
		remoteViews.setCharSequence(R.id.notify_flashlight_tv, "setText", getString(R.string.home_flashlight));
		remoteViews.setCharSequence(R.id.notify_transfer_txt, "setText", getString(R.string.applist_transfer_title));
		remoteViews.setCharSequence(R.id.notify_themes_tv, "setText", getString(R.string.home_theme));
		remoteViews.setCharSequence(R.id.notify_lock_tv, "setText", getString(R.string.home_lockscreen));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			remoteViews.setCharSequence(R.id.byphone_text, "setText", getString(R.string.home_memory_byphone));
			remoteViews.setProgressBar(R.id.byphone_progress, 100, memoryPercent, false);
			remoteViews.setCharSequence(R.id.byphone_percent, "setText", percent);
		}
		Uri uri = null;
		// promoIndex picks the promo label, icon and store link. It starts at 0 and is re-rolled
		// to 0, 1 or 2 by NotificationReceiver on each screen on.
		switch (promoIndex) {
		case 0:
			remoteViews.setCharSequence(R.id.notif_promo_tv, "setText", getString(R.string.home_memory_browser));
			remoteViews.setImageViewResource(R.id.notify_ad_title_imageview, R.drawable.promo_browser_notif);
			uri = Uri.parse("https://play.google.com/store/apps/details?id=com.UCMobile.intl&referrer=utm_source%3Dpromoter%2540example");
			break;
		case 1:
			remoteViews.setCharSequence(R.id.notif_promo_tv, "setText", getString(R.string.home_memory_keypad));
			remoteViews.setImageViewResource(R.id.notify_ad_title_imageview, R.drawable.promo_keypad_notif);
			uri = Uri.parse("https://play.google.com/store/apps/details?id=com.necta.wifimousefree&referrer=utm_source%3Damc%26");
			break;
		case 2:
			remoteViews.setCharSequence(R.id.notif_promo_tv, "setText", getString(R.string.home_memory_browser));
			remoteViews.setImageViewResource(R.id.notify_ad_title_imageview, R.drawable.promo_browser_notif);
			uri = Uri.parse("https://play.google.com/store/apps/details?id=com.dolphin.browser.express.web&referrer=channel_id%3Dappvendor%26utm_source%3Dappvendor");
			break;
		}
		Intent promoIntent = new Intent(Intent.ACTION_VIEW, uri);
		Intent mainIntent = new Intent(NotificationService.this, MainActivity.class);
		Intent flashlightIntent = new Intent(NotificationService.this, ClearShortcutActivity.class);
		// Targets the system UI recents activity by explicit class name, so this button depends on
		// that component existing on the device.
		Intent transferIntent = new Intent().setClassName("com.android.systemui", "com.android.systemui.recent.RecentsActivity");
		Intent lockScreenIntent = new Intent(NotificationService.this, LockScreenActivity.class);
		
		// Distinct request codes 0 to 4 keep the five PendingIntents separate. FLAG_UPDATE_CURRENT
		// refreshes an existing matching one instead of creating a new one.
		PendingIntent mainPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.notify_book_ibtn, mainPendingIntent);
		PendingIntent flashlightPendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, flashlightIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.notify_flashlight_ibtn, flashlightPendingIntent);
		PendingIntent transferPendingIntent = PendingIntent.getActivity(getApplicationContext(), 2, transferIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.notify_transfer_ibtn, transferPendingIntent);
		PendingIntent lockScreenPendingIntent = PendingIntent.getActivity(getApplicationContext(), 3, lockScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.notify_lock_ibtn, lockScreenPendingIntent);
		PendingIntent promoPendingIntent = PendingIntent.getActivity(getApplicationContext(), 4, promoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.notify_clean_ibtn, promoPendingIntent);

		notification = builder.build();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// The expanded form reuses the same RemoteViews, so it shows identical content.
			notification.bigContentView = remoteViews;
		}
		// Assigning flags replaces the auto-cancel flag the builder set, so the notification stays
		// ongoing and cannot be swiped away.
		notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

		// 以前台方式显示常驻通知
		if (startForegroundMethod != null) {
			// 131313 is the id shared by the foreground, notify and cancel calls; all of them must
			// use the same value to reach the same notification.
			startForegroundArgs[0] = 131313;
			startForegroundArgs[1] = notification;
			invokeMethod(startForegroundMethod, startForegroundArgs);
		} else {
			// Fallback path: setForeground(true) takes no notification, so the notification is
			// posted separately through notificationManager.
			setForegroundArgs[0] = Boolean.TRUE;
			invokeMethod(setForegroundMethod, setForegroundArgs);
			notificationManager.notify(131313, notification);
		}

	}

	/**
	 * The receiver is created here but registered only in onCreate and unregistered in onDestroy.
	 */
	public NotificationService() {
		screenReceiver = new NotificationReceiver(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The screen on and off actions reach only receivers registered at runtime like this. The
		// two custom action strings must match what their senders broadcast.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction("notification_update_time_set");
		filter.addAction("memory_down");
		registerReceiver(screenReceiver, filter);
		try {
			// If either startForeground or stopForeground is missing, both are cleared and
			// setForeground is tried instead; with neither available, service creation fails with
			// IllegalStateException.
			startForegroundMethod = getClass().getMethod("startForeground", startForegroundParamTypes);
			stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundParamTypes);
		} catch (NoSuchMethodException e) {
			// bad luck, let's use last version API
			stopForegroundMethod = null;
			startForegroundMethod = null;
			try {
				setForegroundMethod = getClass().getMethod("setForeground", setForegroundParamTypes);
			} catch (NoSuchMethodException e1) {
				throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing running and removing MSG_RUN stops the refresh chain before the receiver is
		// unregistered.
		running = false;
		handler.removeMessages(MSG_RUN);
		unregisterReceiver(screenReceiver);
		// notificationManager is assigned only in updateNotification, so a service destroyed
		// before its first update skips the foreground teardown.
		if (notificationManager != null) {
			if (stopForegroundMethod != null) {
				// stopForeground(true) also removes the notification, so no separate cancel is
				// needed on this path.
				stopForegroundArgs[0] = Boolean.TRUE;
				invokeMethod(stopForegroundMethod, stopForegroundArgs);
			} else {
				notificationManager.cancel(131313);
				setForegroundArgs[0] = Boolean.FALSE;
				invokeMethod(setForegroundMethod, setForegroundArgs);
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		updateNotification();
		// Set after the first draw so that NotificationHandler keeps reposting once the scheduled
		// MSG_RUN fires.
		running = true;
		scheduleNextUpdate();
		// START_STICKY asks the system to recreate the service after it is killed. The intent,
		// which may then be null, is not read here.
		return START_STICKY;
	}

	/** 通知栏刷新方式的计时 **/
	final void scheduleNextUpdate() {
		// Maps the stored setting to a delay: -1 and 2 give 40 s, and 0 to 4 step from 20 s to 60
		// s in 10 s steps. Any other value keeps the previous updateDelay, which is 0 before the
		// first assignment.
		int num = PrefUtils.getUpdateProgress(this.getApplicationContext());
		switch (num) {
		case -1:
			updateDelay = 40000;
			break;
		case 0:
			updateDelay = 20000;
			break;
		case 1:
			updateDelay = 30000;
			break;
		case 2:
			updateDelay = 40000;
			break;
		case 3:
			updateDelay = 50000;
			break;
		case 4:
			updateDelay = 60000;
			break;
		}
		// Dropping the pending MSG_RUN first makes the new delay take effect at once and keeps
		// only one chain running.
		handler.removeMessages(MSG_RUN);
		handler.sendEmptyMessageDelayed(MSG_RUN, updateDelay);
	}

	/**
	 * Parameter signatures used with getMethod to look up the foreground methods by reflection.
	 */
	@SuppressWarnings("rawtypes")
	private static final Class[] setForegroundParamTypes = { Boolean.TYPE };
	@SuppressWarnings("rawtypes")
	private static final Class[] startForegroundParamTypes = { Integer.TYPE, Notification.class };
	@SuppressWarnings("rawtypes")
	private static final Class[] stopForegroundParamTypes = { Boolean.TYPE };
	private Method setForegroundMethod;
	private Method startForegroundMethod;
	private Method stopForegroundMethod;
	/**
	 * Argument arrays are reused across calls and filled just before each invoke.
	 */
	private Object[] setForegroundArgs = new Object[1];
	private Object[] startForegroundArgs = new Object[2];
	private Object[] stopForegroundArgs = new Object[1];

	/**
	 * Invokes the method on this service; InvocationTargetException and IllegalAccessException are
	 * caught and dropped, so a refused call leaves no trace.
	 */
	private void invokeMethod(Method method, Object[] args) {
		try {
			method.invoke(this, args);
		} catch (InvocationTargetException e) {
			// ignore
		} catch (IllegalAccessException e) {
			// ignore
		}
	}

}
