/*
 * Robolectric tests for start-up and the dashboard, plus the helpers that the other test classes
 * import. device puts fixed storage, RAM, battery and adb figures into the shadows, and
 * setFreeMemory changes the RAM figure later. idle only moves the main looper's clock, while
 * waitFor also gives worker threads real time, for results that arrive from other threads. text,
 * toastText and opened read what a screen shows or started; opened consumes the queued start, so
 * each click is checked against its own intent. The tests cover the splash delay, gauge values and
 * unit change, the once-a-minute boost, navigation, the overflow menu, the rating prompt, the root
 * prompt and the back transition.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.service.NotificationService;
import cn.com.valrerix.android.clearmaster.util.MemoryUtils;
import cn.com.valrerix.android.clearmaster.util.PrefUtils;
import cn.com.valrerix.android.util.RootUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (issue 3): splash, dashboard gauges, boost, entries, menu, start-up prompts.
 * StartScreensTest and StartServicesTest cover the other screens and the services.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		device(app);
	}

	/**
	 * The device's figures: storage 100000 blocks with 40000 free (60 % used), a quarter of the RAM
	 * free (75 % used), battery at 31.5 ℃, discharging at level 15 and 3800 mV; adb on, so a root
	 * request goes straight to the su stand-in.
	 */
	static void device(Context context) {
		// 100000 blocks with 40000 free gives the 60 % used that the storage gauge shows, for
		// internal and external storage alike.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 40000, 40000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 40000, 40000);
		setFreeMemory(context, MemoryUtils.getTotalMemory() / 4);
		// The broadcast is sticky, so a receiver registered later still gets it at once;
		// temperature is in tenths of a degree, 315 meaning 31.5 ℃, and status 3 is
		// BatteryManager's discharging.
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 315)
				.putExtra("level", 15).putExtra("voltage", 3800).putExtra("status", 3));
		Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, 1);
	}

	static void setFreeMemory(Context context, long free) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// The total comes from MemoryUtils, so percentages computed from either agree: free
		// total/4 gives 75 % used, and total/2 gives 50 %.
		info.totalMem = MemoryUtils.getTotalMemory();
		info.availMem = free;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
	}

	static void idle(long millis) {
		// Runs every main-looper task that falls due within the span while moving the clock
		// forward; worker threads get no time from this.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets worker threads run while the main looper moves on, until done (at most ~10 s). */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each round moves the looper 20 ms and sleeps 5 ms of real time so threads can post their
		// results; after 400 rounds the final check fails the test.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			idle(20);
			Thread.sleep(5);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		// The app's toasts carry a custom view with a tv text field; with no toast yet this
		// returns null, which waitFor keeps polling past.
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv)).getText().toString();
	}

	static Class<?> opened(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so two calls in a row see two
		// different starts; the class is loaded by the component's name, and no start gives null.
		return next == null ? null : ReflectionHelpers.loadClass(from.getClassLoader(), next.getComponent().getClassName());
	}

	static MainActivity dashboard() {
		// setup runs create, start, post-create, resume and visible, so any start-up prompt has
		// already been shown when this returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void splashOpensDashboardAfterOneAndAHalfSeconds() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// At 1.4 s nothing has started; the next 100 ms reach 1.5 s, when the dashboard must open
		// with push_in and the splash must finish.
		idle(1400);
		assertNull(shadowOf(welcome).getNextStartedActivity());
		idle(100);
		assertEquals(MainActivity.class, opened(welcome));
		assertTrue(welcome.isFinishing());
		assertEquals(R.anim.push_in, shadowOf(welcome).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void backDuringTheSplashOpensNothing() {
		ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Back during the wait, followed by pause, stop and destroy, must cancel the pending start
		// even after the full 1.5 s has passed.
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		idle(1500);
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void dashboardGaugesShowDeviceFigures() {
		MainActivity main = dashboard();
		assertEquals("31℃", text(main, R.id.tv_main_tempnum));
		// The memory and storage percentages are only checked after two seconds of looper time.
		idle(2000);
		assertEquals("75%", text(main, R.id.tv_main_memonum));
		assertEquals("60%", text(main, R.id.tv_main_stornum));
		// the temperature gauge steps by 2 up to the first value not below 31
		assertEquals(32, main.tempGaugeLevel);

		// With Fahrenheit chosen, onResume must show the new unit; the asserted 87 matches 31 ×
		// 9/5 + 32 = 87.8 with the fraction dropped.
		PrefUtils.setTemperatureUnit(app, "Fahrenheit");
		main.onResume();
		assertEquals("87°F", text(main, R.id.tv_main_tempnum));
	}

	@Test
	public void boostKillsBackgroundAppsOnceAMinute() throws Exception {
		// One cached process to kill and one foreground process; getBackgroundPackage afterwards
		// must name the cached one.
		ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo("com.example.game", 4001,
				new String[] { "com.example.game" });
		game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		ActivityManager.RunningAppProcessInfo shown = new ActivityManager.RunningAppProcessInfo("com.example.front", 4002,
				new String[] { "com.example.front" });
		shown.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Arrays.asList(game, shown));
		MainActivity main = dashboard();
		idle(2000);

		// While the boost runs the junk entry is not clickable; the toast text holds the killed
		// count, 1, then the freed size the activity kept in cleanedSizeText.
		main.findViewById(R.id.iv_main_button).performClick();
		assertFalse(main.findViewById(R.id.rl_main_junk).isClickable());
		waitFor(() -> toastText() != null);
		assertEquals("1" + app.getString(R.string.load_cleaning_finish) + main.cleanedSizeText
				+ app.getString(R.string.main_toast_memory), toastText());
		assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
		// The last clean time must lie within the past minute, and a second tap inside that minute
		// must get only the toast_same text.
		assertTrue(System.currentTimeMillis() - PrefUtils.getLastCleanTime(app, 0L) < 60000L);
		// the gauge counts down and back up, the rocket fades out and the entries come back
		idle(4000);
		assertEquals(main.memoryPercent + "%", text(main, R.id.tv_main_memonum));
		assertTrue(main.findViewById(R.id.rl_main_junk).isClickable());

		// Clearing the old toast makes waitFor wait for the second tap's own toast.
		ShadowToast.reset();
		main.findViewById(R.id.iv_main_button).performClick();
		waitFor(() -> toastText() != null);
		assertEquals(app.getString(R.string.toast_same), toastText());
	}

	@Test
	public void gaugesAndButtonsOpenTheirScreens() {
		MainActivity main = dashboard();
		// Paired by index with screens: the junk row and the cache button both lead to
		// DailyClearActivity, and the app row and the files button both lead to AppManActivity.
		int[] ids = { R.id.view_memo, R.id.view_temp, R.id.view_stor, R.id.rl_main_junk, R.id.ib_main_cache,
				R.id.rl_main_app, R.id.ib_main_files };
		Class<?>[] screens = { ProcessManagerActicity.class, SystemDetailActivity.class, StorageSpaceActivity.class,
				DailyClearActivity.class, DailyClearActivity.class, AppManActivity.class, AppManActivity.class };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			assertEquals(screens[i], opened(main));
		}
	}

	@Test
	public void overflowMenuOffersFeedbackRateSettingsAbout() {
		MainActivity main = dashboard();
		String[] expected = { "mailto:feedback@mail.example",
				"https://play.google.com/store/apps/details?id=" + app.getPackageName(), SettingsActivity.class.getName(),
				AboutActivity.class.getName() };
		for (int i = 0; i < expected.length; i++) {
			// The menu is opened anew for each row because a row tap must close the popup;
			// activity starts are compared by class name, and view starts by data.
			main.findViewById(R.id.rl_main_more).performClick();
			PopupWindow popup = shadowOf(app).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			ViewGroup rows = (ViewGroup) popup.getContentView().findViewById(R.id.quickaction2_tracks);
			assertEquals(4, rows.getChildCount());
			rows.getChildAt(i).performClick();
			assertFalse(popup.isShowing());
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(expected[i], next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString());
		}
	}

	@Test
	public void startAsksForARatingOnTheFifthLaunchOfAVersion() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Three launches of version 222 are on record: the next start, the fourth, must show no
		// prompt, and the fifth must show the rate dialog.
		prefs.edit().putInt("version", 222).putInt("count", 3).commit();
		MainActivity fourth = dashboard();
		assertNull(ShadowDialog.getLatestDialog());
		fourth.finish();
		MainActivity fifth = dashboard();
		View rate = ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton);
		assertEquals(app.getString(R.string.rate_now), ((TextView) rate).getText().toString());
		rate.performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
				shadowOf(fifth).getNextStartedActivity().getDataString());
		// first run: keep list seeded, notification started
		waitFor(() -> prefs.getBoolean("initKeep", false));
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void rootedDeviceIsAskedForRootUntilToldNotToRemind() throws Exception {
		// the device's su binary: a file of the test's own
		File su = new File(app.getFilesDir(), "su");
		assertTrue(su.createNewFile());
		// RootUtil's su paths are replaced by the test's own file, and a package whose sourceDir
		// is that file is installed, so the device counts as rooted.
		ReflectionHelpers.setStaticField(RootUtil.class, "SU_OPTIONS", new String[] { su.getPath() });
		PackageInfo manager = new PackageInfo();
		manager.packageName = "com.noshufou.android.su";
		manager.applicationInfo = new ApplicationInfo();
		manager.applicationInfo.packageName = manager.packageName;
		manager.applicationInfo.sourceDir = su.getPath();
		shadowOf(app.getPackageManager()).installPackage(manager);

		dashboard();
		// "remember" ticked, then unticked: the prompt comes back on the next start
		CheckBox remember = (CheckBox) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.customLayout)).getChildAt(0);
		remember.setChecked(true);
		remember.setChecked(false);
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		// Clearing the recorded dialogs makes the next dashboard's prompt the latest one read.
		ShadowDialog.reset();
		dashboard();
		ShadowDialog dialog = shadowOf(ShadowDialog.getLatestDialog());
		assertEquals(app.getString(R.string.root_dialog_message),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageTextView)).getText().toString());
		ViewGroup custom = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.customLayout);
		((CheckBox) custom.getChildAt(0)).setChecked(true);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(dialog.hasBeenDismissed());
		// the root request runs on its own thread and reaches the su stand-in, which allows it
		waitFor(() -> RootUtil.hasRootPermission(app));

		ShadowDialog.reset();
		// With the stored root grant removed, only the don't-remind choice can keep the prompt
		// away on the next start.
		PreferenceManager.getDefaultSharedPreferences(app).edit().remove(RootUtil.ROOT_PERMISSION).commit();
		dashboard();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void backKeyLeavesAScreenWithTheTransition() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Opening a screen uses push_in, and the back key must finish it with push_out.
		assertEquals(R.anim.push_in, shadowOf(about).getPendingTransitionEnterAnimationResourceId());
		about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(about.isFinishing());
		assertEquals(R.anim.push_out, shadowOf(about).getPendingTransitionExitAnimationResourceId());
		assertNotNull(about.findViewById(R.id.banner_back_imageview));
	}
}
