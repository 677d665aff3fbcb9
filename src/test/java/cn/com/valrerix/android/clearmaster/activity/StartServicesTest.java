/*
 * Robolectric tests for the work done outside the dashboard: the one-key clean overlay and its
 * widget, the ongoing RAM notification, the lock activity, leftover files of a removed package,
 * and the network-speed log. Each test starts from StartTest.device's figures and stages what the
 * feature reads: running processes, a leftover rule in the database, or a received-bytes count. It
 * then drives the component through its controller and advances the main looper with
 * StartTest.idle or waitFor. Finally it checks dialogs, notifications, toasts, started activities,
 * files and logs. The local text helper takes any root view, because notification content and
 * dialog windows are not part of an activity.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.service.ClearRemainFileService;
import cn.com.valrerix.android.clearmaster.service.NetSpeedListenerService;
import cn.com.valrerix.android.clearmaster.service.NotificationService;
import cn.com.valrerix.android.clearmaster.util.DbInitializer;
import cn.com.valrerix.android.clearmaster.util.MemoryUtils;
import cn.com.valrerix.android.clearmaster.util.PackageHelper;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

import static cn.com.valrerix.android.clearmaster.activity.StartTest.opened;
import static cn.com.valrerix.android.clearmaster.activity.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One-key clean overlay, widget, ongoing notification, leftover files, net speed (issue 3).
 */
@RunWith(RobolectricTestRunner.class)
public class StartServicesTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		StartTest.device(app);
	}

	/**
	 * Reads the TextView with this id below any root view; a missing id or a view that is not a
	 * TextView throws.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void overlayCleansOnceAMinuteShowsResultAndFinishes() throws Exception {
		// A cached process is the only thing there is to clean; the shadow records the package
		// passed to killBackgroundProcesses, and getBackgroundPackage below reads it back.
		ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo("com.example.game", 4001,
				new String[] { "com.example.game" });
		game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(game));

		ClearShortcutActivity overlay = Robolectric.buildActivity(ClearShortcutActivity.class).setup().get();
		// Back must be consumed rather than close the overlay.
		assertTrue(overlay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		waitFor(() -> overlay.popupView != null);
		// the flame is lit by its own thread during the flight
		waitFor(() -> shadowOf(overlay.iconImage.getDrawable()).getCreatedFromResId() == R.drawable.shortcut_rocket_fire);
		assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
		// The result dialog is reached through its title view; scan_complete formatted with 1
		// counts the single killed process.
		View result = ShadowDialog.getLatestDialog().findViewById(R.id.resultTitleTextView).getRootView();
		assertEquals(app.getString(R.string.scan_complete, 1), text(result, R.id.resultTitleTextView));
		assertEquals(app.getString(R.string.cleanfreed, overlay.shortcutTitle), text(result, R.id.top_countsum));
		assertEquals(View.GONE, overlay.findViewById(R.id.clear_scan_btn).getVisibility());
		// Within 2.6 s of looper time after the result, the overlay must finish by itself.
		StartTest.idle(2600);
		assertTrue(overlay.isFinishing());

		// again within the minute: nothing cleaned; a tap on the result opens the dashboard
		ClearShortcutActivity again = Robolectric.buildActivity(ClearShortcutActivity.class).setup().get();
		waitFor(() -> again.popupView != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.memory_optimal), text(dialog.getWindow().getDecorView(), R.id.resultTitleTextView));
		// A tap on the popup content must start MainActivity, finish the overlay and close the
		// dialog together.
		again.popupView.getContentView().performClick();
		assertEquals(MainActivity.class, opened(again));
		assertTrue(again.isFinishing());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void widgetTapOpensTheOverlay() {
		// A widget built from the one-key layout; the intent its image fires reaches the
		// started-activity queue only after the main looper runs.
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(ClearWidget.class, R.layout.widget_onekeyclear);
		widgets.getViewFor(id).findViewById(R.id.onekeyClear_imageview).performClick();
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(ClearShortcutActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void notificationShowsRamRefreshesAndPausesWithTheScreen() {
		// startCommand passes no flags and start id 1; the service must be in the foreground
		// straight after it.
		ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create()
				.startCommand(0, 1);
		NotificationService service = controller.get();
		Notification first = shadowOf(service).getLastForegroundNotification();
		// The RemoteViews are inflated into a throwaway parent to read what the bar shows, which
		// is 75 % used from the quarter-free RAM.
		View bar = first.contentView.apply(app, new FrameLayout(app));
		assertEquals("75%", text(bar, R.id.byphone_percent));
		assertEquals(75, ((ProgressBar) bar.findViewById(R.id.byphone_progress)).getProgress());
		assertEquals(app.getString(R.string.home_lockscreen), text(bar, R.id.notify_lock_tv));
		// Each button must start the class at the same index; the next two buttons open the system
		// UI's recent-apps screen and a view intent naming another package.
		int[] buttons = { R.id.notify_book_ibtn, R.id.notify_flashlight_ibtn, R.id.notify_lock_ibtn };
		Class<?>[] targets = { MainActivity.class, ClearShortcutActivity.class, LockScreenActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			bar.findViewById(buttons[i]).performClick();
			assertEquals(targets[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
		bar.findViewById(R.id.notify_transfer_ibtn).performClick();
		assertEquals("com.android.systemui.recent.RecentsActivity",
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		bar.findViewById(R.id.notify_clean_ibtn).performClick();
		assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("id=com.UCMobile.intl"));

		// refreshed after the default 40 s
		StartTest.setFreeMemory(app, MemoryUtils.getTotalMemory() / 2);
		// One second short of the 40 s interval, the foreground notification must still be the
		// first object; one more second posts a new one showing 50%.
		StartTest.idle(39000);
		assertSame(first, shadowOf(service).getLastForegroundNotification());
		StartTest.idle(1000);
		Notification second = shadowOf(service).getLastForegroundNotification();
		assertEquals("50%", text(second.contentView.apply(app, new FrameLayout(app)), R.id.byphone_percent));

		// While the screen is off, two minutes pass with no new notification; screen on must post
		// one at once, without waiting out the interval.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		StartTest.idle(120000);
		assertSame(second, shadowOf(service).getLastForegroundNotification());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		ShadowLooper.idleMainLooper();
		assertNotSame(second, shadowOf(service).getLastForegroundNotification());

		// Destroying the service must take it out of the foreground.
		controller.destroy();
		assertTrue(shadowOf(service).isForegroundStopped());
	}

	@Test
	public void lockButtonLocksTheScreen() {
		// Only building the activity is needed: the keyguard must be locked and the activity
		// finishing, with no tap.
		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
		assertTrue(lock.isFinishing());
	}

	@Test
	public void leftoversOfARemovedAppAreOfferedAndDeleted() throws Exception {
		// A 2048-byte file in gamedata under PackageHelper.storageRoot is what the removed package
		// left behind.
		File dir = new File(PackageHelper.storageRoot, "gamedata");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "save.dat"));
		out.write(new byte[2048]);
		out.close();
		// The rule ties the relative path /gamedata to a comma-separated package list; the removed
		// package is second, so matching must look beyond the first name.
		ContentValues rule = new ContentValues();
		rule.put("package_names", "com.example.other,com.example.game");
		rule.put("path", "/gamedata");
		rule.put("name", "Game");
		rule.put("version", 1);
		new DbInitializer(app).getWritableDatabase().insert(DbInitializer.LEFTOVER_TABLE, null, rule);

		// The extra names the removed package, and waitFor polls until the service has started an
		// activity.
		Robolectric.buildService(ClearRemainFileService.class, new Intent().putExtra("packageName", "com.example.game"))
				.create().startCommand(0, 1);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(ClearRemainFileActivity.class.getName(), shown.getComponent().getClassName());
		// The started intent carries the total size, 2048, and the directory's absolute path as
		// the only entry.
		assertEquals(2048L, shown.getLongExtra("size", 0));
		assertEquals(new ArrayList<String>(Collections.singletonList(dir.getAbsolutePath())),
				shown.getStringArrayListExtra("files"));

		// The same intent builds the activity twice: the negative button finishes and keeps the
		// directory, while the positive one deletes it and toasts the freed size.
		ClearRemainFileActivity kept = Robolectric.buildActivity(ClearRemainFileActivity.class, shown).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertTrue(kept.isFinishing() && dir.exists());
		ClearRemainFileActivity leftovers = Robolectric.buildActivity(ClearRemainFileActivity.class, shown).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.remain_file_message, SizeFormatter.formatSize(2048)),
				((TextView) dialog.findViewById(R.id.messageTextView)).getText().toString());
		dialog.findViewById(R.id.positiveButton).performClick();
		assertFalse(dir.exists());
		assertEquals(app.getString(R.string.remain_file_deleted, SizeFormatter.formatSize(2048)),
				ShadowToast.getTextOfLatestToast());
		assertTrue(leftovers.isFinishing());
	}

	@Test
	public void netSpeedIsLoggedEveryThreeSeconds() {
		ShadowLog.clear();
		Robolectric.buildService(NetSpeedListenerService.class).create().startCommand(0, 1);
		// 3 × 1024 × 10 = 30720 bytes arrive before the first 3 s tick, giving 30720 / 1024 / 3 =
		// 10.0 per second; the second tick sees no new bytes, so it logs 0.0.
		ShadowTrafficStats.setTotalRxBytes(3 * 1024 * 10);
		StartTest.idle(3000);
		StartTest.idle(3000);
		ArrayList<String> lines = new ArrayList<String>();
		// Only lines under the tag debug are compared, in order; ShadowLog.clear above drops
		// anything logged before the service started.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("debug")) {
			lines.add(item.msg);
		}
		assertEquals("[实时网速: 10.0kb/s, 实时网速: 0.0kb/s]", lines.toString());
	}
}
