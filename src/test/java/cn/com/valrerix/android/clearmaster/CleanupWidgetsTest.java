/*
 * Drives the leftover-file cleaner, the shake-clean settings and service, the quick-clean shortcut
 * and widget screens, the package and event receivers and the rules-database update under
 * Robolectric. Each test checks visible text, stored preferences, files and started services.
 * setUp moves external storage into a temporary sdcard folder, so every scan and delete stays
 * inside it. The helpers make sparse leftover folders, add rules, set the app's reported cache
 * size and poll the main looper until background results arrive. Rules can only be added once a
 * cleaner screen has started, which is why most tests scan once, add rules and then rescan.
 */
package cn.com.valrerix.android.clearmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.appwidget.AppWidgetManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.os.storage.StorageManager;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.valrerix.android.Receiver.Bootmanger;
import cn.com.valrerix.android.Receiver.UninstallReceiver;
import cn.com.valrerix.android.apphistory.dao.AppInfoDao;
import cn.com.valrerix.android.clearmaster.bean.SoftData;
import cn.com.valrerix.android.clearmaster.bean.Whitelistdata;
import cn.com.valrerix.android.clearmaster.service.ClearRemainFileService;
import cn.com.valrerix.android.clearmaster.tools.DBCleanUpUtils;
import cn.com.valrerix.android.clearmaster.tools.DBWhiteUtils;
import cn.com.valrerix.android.clearmaster.tools.UpSqliteByCloud;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Issue 9: leftovers screen, shake clean, shortcuts, widgets and receivers of the other version. */
@RunWith(RobolectricTestRunner.class)
public class CleanupWidgetsTest {
	/**
	 * TemporaryFolder creates a fresh directory for each test and deletes it afterwards, so
	 * leftovers and files never carry over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Application app;
	private File sd;

	@Before
	public void setUp() throws Exception {
		// This is Robolectric's application object, which every service, preference and database
		// call below goes through.
		app = RuntimeEnvironment.getApplication();
		sd = tmp.newFolder("sdcard");
		// Storage is set to mounted because otherwise the cleaner stops with its no-storage text,
		// as the unmounted test checks.
		ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	// ---- helpers ----

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Runs up to 400 rounds of 20 ms, about 8 s in all: each round runs what background
		// threads posted to the main looper, then sleeps to give those threads real time.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One last idle and then the assert, so a timeout fails as an assertion instead of passing
		// silently.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A leftover folder holding one (sparse) file of the given length. */
	private File leftover(String name, long bytes) throws Exception {
		File dir = new File(sd, name);
		dir.mkdirs();
		// setLength sets the reported length without writing any data, so even a 3 GiB file is
		// cheap to make.
		try (RandomAccessFile f = new RandomAccessFile(new File(dir, "data.bin"), "rw")) {
			f.setLength(bytes);
		}
		return dir;
	}

	/** Rules go into the filepath.db the screen copied from the assets. */
	private void addRule(String en, String path, String pkg) {
		// Opening without the create flag fails unless a cleaner screen has already made
		// filepath.db, so call this only after scannedScreen. The path is relative to the storage
		// root with a leading "/", and the Chinese name is just "zh-" plus the English one.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("filepath.db").getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("INSERT INTO softpath VALUES (?, ?, ?, ?)", new Object[] { "zh-" + en, en, path, pkg });
		db.close();
	}

	private CleanUpActivity scannedScreen() throws Exception {
		// setup runs create, start and resume; the scan has finished when the title switches to
		// the scan-result string.
		CleanUpActivity a = Robolectric.buildActivity(CleanUpActivity.class).setup().get();
		waitFor(() -> text(a, R.id.textView_title).equals(a.getString(R.string.scaning_result)));
		return a;
	}

	private void rescan(CleanUpActivity a) throws Exception {
		// Rescans so that rules added after the first scan are used, then waits for the same
		// finished title.
		a.findViewById(R.id.CleanUp_Activity_button_refersh).performClick();
		waitFor(() -> text(a, R.id.textView_title).equals(a.getString(R.string.scaning_result)));
	}

	private void setCacheBytes(long bytes) {
		// Registers cacheBytes for this app's package on the default volume and the current user;
		// the quick-clean tests expect exactly this number, formatted, in their toasts.
		StorageStats stats = new StorageStats();
		stats.cacheBytes = bytes;
		shadowOf((StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE)).addStorageStats(
				StorageManager.UUID_DEFAULT, app.getPackageName(), Process.myUserHandle(), stats);
	}

	private ClipboardManager clipboardWithText() {
		ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip holds non-empty text, so the tests can see a quick clean replace it with "".
		cm.setPrimaryClip(ClipData.newPlainText("t", "secret"));
		return cm;
	}

	private static void pause() throws InterruptedException {
		// Advances both real time and the main looper's clock by 150 ms, so consecutive sensor
		// events are at least that far apart on either clock.
		Thread.sleep(150);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
	}

	// ---- J1/J2: leftovers scan and rescan ----

	@Test
	public void leftoversScanListsFoldersOfRemovedAppsOnly() throws Exception {
		// The first scan runs with no rules yet, so the list is empty and the no-file text shows.
		CleanUpActivity a = scannedScreen();
		assertEquals(a.getString(R.string.CleanUp_Nofile), text(a, R.id.cleanupbox_cuetext));

		// 3 << 30 is 3221225472 bytes, beyond the int range, so an int total would overflow.
		long big = 3L << 30; // over 2 GiB: sizes are summed as long
		leftover("gone_app", big);
		leftover("own_app", 500);
		// The three rules cover a removed package with an existing folder, a folder of this
		// installed app, and a removed package whose folder is missing; only the first may produce
		// a row.
		addRule("Gone", "/gone_app", "com.gone.app");
		addRule("Own", "/own_app", app.getPackageName());
		addRule("Missing", "/no_such_dir", "com.other.app");
		rescan(a);

		// The adapter gives the rows exactly as the screen builds them, including their formatted
		// text.
		ListView list = a.getListView();
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Gone", text(row, R.id.cleanupbox_name));
		assertEquals(a.getString(R.string.CleanUp_RemainFileSize) + Formatter.formatFileSize(a, big),
				text(row, R.id.cleanupbox_filesize));
		// The shown path is the storage root plus the rule's path, here sd followed by /gone_app.
		assertEquals(a.getString(R.string.CleanUp_RemainFilePath) + sd.getPath() + "/gone_app",
				text(row, R.id.cleanupbox_context));
		// Once the scan ends, the header shows the row count and the summed size, the progress tip
		// is hidden and the one-clean button is enabled.
		assertEquals(a.getString(R.string.residual_sir, 1), text(a, R.id.textView_time));
		assertEquals(a.getString(R.string.residual_cache) + Formatter.formatFileSize(a, big),
				text(a, R.id.textView_info));
		assertEquals(View.GONE, a.findViewById(R.id.progress_tip).getVisibility());
		assertTrue(a.findViewById(R.id.oneclean_handler).isEnabled());
	}

	// ---- J3/J5/J6: select, clean checked, recorded so later scans hide them ----

	@Test
	public void cleanCheckedDeletesRecordsAndLaterScansHideThem() throws Exception {
		// The folder exists before the first scan, but its rule only comes afterwards, so it is
		// the rescan that lists it.
		File dir = leftover("gone_app", 2000);
		CleanUpActivity a = scannedScreen();
		addRule("Gone", "/gone_app", "com.gone.app");
		rescan(a);

		// nothing ticked: only the hint dialog
		a.findViewById(R.id.oneclean_handler).performClick();
		assertEquals(a.getString(R.string.CleanUp_DialogCUeContent),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// tick the row through its check image; select all, then none (header or bottom button)
		ListView list = a.getListView();
		View row = list.getAdapter().getView(0, null, list);
		// Clicking the row's check image flips the checked flag of the SoftData behind the row.
		row.findViewById(R.id.cleanup_checkbox).performClick();
		assertTrue(((SoftData) list.getAdapter().getItem(0)).isChecked());
		// action_button2 checks every row, which turns the select-all button into select-none;
		// tapping that button unchecks all rows and flips the text back.
		a.findViewById(R.id.action_button2).performClick();
		Button selectAll = (Button) a.findViewById(R.id.CleanUp_Activity_button_select_all);
		assertEquals(a.getString(R.string.CleanUp_Activity_button_select_none), selectAll.getText().toString());
		selectAll.performClick();
		assertFalse(((SoftData) list.getAdapter().getItem(0)).isChecked());
		assertEquals(a.getString(R.string.CleanUp_Activity_button_select_all), selectAll.getText().toString());
		// Checks all rows again, so the clean below has a row to delete.
		a.findViewById(R.id.action_button2).performClick();

		a.findViewById(R.id.CleanUp_Activity_button_clean).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.CleanUp_CueDialog), shadowOf(confirm).getMessage().toString());
		// The positive button starts the delete in the background; the title changing to
		// clean_over marks its end.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(a, R.id.textView_title).equals(a.getString(R.string.clean_over)));

		assertEquals(0, list.getAdapter().getCount());
		assertEquals(a.getString(R.string.clean_sir, 1), text(a, R.id.textView_time));
		assertEquals(a.getString(R.string.clean_cachesize) + Formatter.formatFileSize(a, 2000),
				text(a, R.id.textView_info));
		// Only data.bin is deleted; the white-list row records the folder path and the removed
		// package.
		assertFalse(new File(dir, "data.bin").exists());
		List<Whitelistdata> white = DBWhiteUtils.getAllWhiteList(app);
		assertEquals(dir.getPath(), white.get(0).getFilepath());
		assertEquals("com.gone.app", white.get(0).getPackagename());

		// the folder itself stays; the record keeps it out of the next scan
		rescan(a);
		assertEquals(0, list.getAdapter().getCount());
	}

	// ---- J4: one row after the dialog listing its files ----

	@Test
	public void tapOnRowListsItsFilesAndCleansOnlyThatRow() throws Exception {
		// Two removed apps give two rows; position 1, the row tapped below, is expected to be
		// "Two".
		File one = leftover("app_one", 100);
		File two = leftover("app_two", 200);
		CleanUpActivity a = scannedScreen();
		addRule("One", "/app_one", "com.one");
		addRule("Two", "/app_two", "com.two");
		rescan(a);
		ListView list = a.getListView();
		assertEquals(2, list.getAdapter().getCount());

		// A row tap lists that row's file names, each followed by a newline, after the
		// CleanUp_CueFile text; OK then cleans that row alone, even though nothing was ticked.
		list.performItemClick(null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.CleanUp_CueFile) + "data.bin\n", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(a, R.id.textView_title).equals(a.getString(R.string.clean_over)));

		// One row is left and only app_two's file is deleted; the header counts this clean alone,
		// so it shows 1.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("One", ((SoftData) list.getAdapter().getItem(0)).getSoftEnglishname());
		assertFalse(new File(two, "data.bin").exists());
		assertTrue(new File(one, "data.bin").exists());
		assertEquals(a.getString(R.string.clean_sir, 1), text(a, R.id.textView_time));
	}

	@Test
	public void refreshDuringACleanLeavesTheCleanToFinish() throws Exception {
		File dir = leftover("gone_app", 2000);
		CleanUpActivity a = scannedScreen();
		addRule("Gone", "/gone_app", "com.gone.app");
		rescan(a);
		List<Runnable> pending = new ArrayList<>();
		// AsyncTask work is collected instead of run, so the clean is still pending when refresh
		// is tapped.
		ShadowPausedAsyncTask.overrideExecutor(pending::add);
		a.findViewById(R.id.action_button2).performClick();
		a.findViewById(R.id.CleanUp_Activity_button_clean).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// refresh tapped while the clean runs
		a.findViewById(R.id.CleanUp_Activity_button_refersh).performClick();
		// Runs the collected tasks in order; the size is re-read on each pass, so tasks queued
		// while others run also get run.
		for (int i = 0; i < pending.size(); i++) {
			pending.get(i).run();
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The clean still completes: the file is gone, the list is empty and the clean counter is
		// 1, so the refresh neither undid nor repeated it.
		assertFalse(new File(dir, "data.bin").exists());
		assertEquals(0, a.getListView().getAdapter().getCount());
		assertEquals(a.getString(R.string.clean_sir, 1), text(a, R.id.textView_time));
	}

	// ---- J1 (no storage), J7: back ----

	@Test
	public void unmountedStorageShowsItsTextAndBackCloses() throws Exception {
		// With storage removed, the screen stops at once with its scan-break title and no-storage
		// hint, without waiting for a scan.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		CleanUpActivity a = Robolectric.buildActivity(CleanUpActivity.class).setup().get();
		assertEquals(a.getString(R.string.scan_break), text(a, R.id.textView_title));
		assertEquals(a.getString(R.string.cleanmaster_nosdcard), text(a, R.id.cleanupbox_cuetext));
		// onKeyDown consumes Back and finishes the screen; on a second screen, the header logo
		// does the same.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(a.isFinishing());

		CleanUpActivity b = Robolectric.buildActivity(CleanUpActivity.class).setup().get();
		b.findViewById(R.id.headerlayout_logo).performClick();
		assertTrue(b.isFinishing());
	}

	// ---- J8: white list dialog ----

	@SuppressWarnings("serial")
	static class PathList extends ArrayList<String> implements android.os.Parcelable {
		/**
		 * Carries a list of paths through putParcelableArrayList; writeToParcel writes nothing, so
		 * the Bundle must reach the activity without being parceled.
		 */
		PathList(List<String> paths) {
			super(paths);
		}

		@Override
		public int describeContents() {
			// 0 means the object holds no file descriptors.
			return 0;
		}

		@Override
		public void writeToParcel(android.os.Parcel dest, int flags) {
		}
	}

	@Test
	public void whiteListDialogShowsThePathsItIsGiven() {
		// The activity reads the "list" extra, which here holds one PathList of two paths, and
		// each path becomes a row.
		ArrayList<PathList> extra = new ArrayList<PathList>();
		extra.add(new PathList(Arrays.asList("/sdcard/a", "/sdcard/b")));
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("list", extra);
		Intent intent = new Intent(app, Whitelistdailog_Activity.class).putExtras(bundle);
		Whitelistdailog_Activity a = Robolectric.buildActivity(Whitelistdailog_Activity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.Whistlist_listView);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("/sdcard/b", text(list.getAdapter().getView(1, null, list), R.id.whitelist_path));
	}

	// ---- J9-J12: shake settings ----

	@Test
	public void shakeSettingsOkSavesAndStartsServiceCancelDiscards() {
		// All shake settings live in the "QuickSettings" preferences file, which the test reads
		// back directly.
		SharedPreferences qs = app.getSharedPreferences("QuickSettings", 0);
		CleanGlobalSetActivity a = Robolectric.buildActivity(CleanGlobalSetActivity.class).setup().get();
		SeekBar interval = (SeekBar) a.findViewById(R.id.quicksetting_shake_seekbar_timespace);
		SeekBar sensitivity = (SeekBar) a.findViewById(R.id.quicksetting_shake_seekbar_sensitivity);
		// shake off: its options are disabled
		assertFalse(interval.isEnabled());
		// Before any save, the interval shows its default of 30 seconds.
		assertEquals("30" + a.getString(R.string.checkUp_date_s),
				text(a, R.id.quicksetting_shake_seekbar_timespace_value));

		((ToggleButton) a.findViewById(R.id.Qsettings_shake_cache_toggle_btn)).setChecked(true);
		assertTrue(interval.isEnabled());
		((CheckBox) a.findViewById(R.id.quicksetting_shake_checkbox_vibrate)).setChecked(false);
		// Interval progress 3 shows as 5 minutes and sensitivity progress 4 shows as 40, while the
		// stored values are the progress numbers themselves.
		interval.setProgress(3);
		sensitivity.setProgress(4);
		assertEquals("5" + a.getString(R.string.checkUp_date_m),
				text(a, R.id.quicksetting_shake_seekbar_timespace_value));
		assertEquals("40", text(a, R.id.quicksetting_shake_seekbar_sensitivity_value));
		// OK stores the toggle, the vibrate box and both progress values, starts
		// ShakeNotificationService and closes the screen.
		a.findViewById(R.id.quicksetting_shake_ok).performClick();

		assertTrue(a.isFinishing());
		assertTrue(qs.getBoolean("shake_state_cache", false));
		assertFalse(qs.getBoolean("shake_checkbox_vibrate", true));
		assertEquals(3, qs.getInt("shake_seekbar_timespace", -1));
		assertEquals(4, qs.getInt("seekbar_sensitivity", -1));
		assertEquals(ShakeNotificationService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Cancel keeps what is stored; switching shake off with OK stops the service
		CleanGlobalSetActivity b = Robolectric.buildActivity(CleanGlobalSetActivity.class).setup().get();
		((SeekBar) b.findViewById(R.id.quicksetting_shake_seekbar_timespace)).setProgress(0);
		// Cancel on a second screen drops its change, so the stored interval stays 3.
		b.findViewById(R.id.quicksetting_shake_cancel).performClick();
		assertEquals(3, qs.getInt("shake_seekbar_timespace", -1));
		CleanGlobalSetActivity c = Robolectric.buildActivity(CleanGlobalSetActivity.class).setup().get();
		// A third screen loads the saved sensitivity, so values persist across screens.
		assertEquals(4, ((SeekBar) c.findViewById(R.id.quicksetting_shake_seekbar_sensitivity)).getProgress());
		((ToggleButton) c.findViewById(R.id.Qsettings_shake_cache_toggle_btn)).setChecked(false);
		// OK with the toggle off stores false and stops the service instead of starting it.
		c.findViewById(R.id.quicksetting_shake_ok).performClick();
		assertFalse(qs.getBoolean("shake_state_cache", true));
		assertEquals(ShakeNotificationService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void adSwitchShortcutAndWidgetHelp() {
		CleanGlobalSetActivity a = Robolectric.buildActivity(CleanGlobalSetActivity.class).setup().get();
		CheckBox ad = (CheckBox) a.findViewById(R.id.Qsettings_ad_checkBox);
		// The ad box starts checked; unchecking it writes "AD_checkbox" false to "ADcheck" at
		// once, without pressing OK.
		assertTrue(ad.isChecked());
		ad.setChecked(false);
		assertFalse(app.getSharedPreferences("ADcheck", 0).getBoolean("AD_checkbox", true));

		a.findViewById(R.id.Qsettings_send_desktop).performClick();
		// The newest broadcast is the last one in the shadow's list.
		Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.getAction());
		Intent target = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// The shortcut starts ClickShortCut and carries the one-key-clear label.
		assertEquals(ClickShortCut.class.getName(), target.getComponent().getClassName());
		assertEquals(a.getString(R.string.one_key_clear), sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

		a.findViewById(R.id.Qsettings_add_widget).performClick();
		// Add widget only explains, through a dialog, how to add one.
		assertEquals(a.getString(R.string.QuickSettings_add_widget_dialog_msg),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	// ---- J13/J14: shake clean service, restart after boot ----

	private SensorEvent accel(Sensor sensor, float x, float y, float z) {
		// Builds an accelerometer event with the readings x, y and z.
		return SensorEventBuilder.newBuilder(sensor, new float[] { x, y, z }).build();
	}

	@Test
	public void shakeOverSensitivityVibratesClearsCachesAndToasts() throws Exception {
		// Shake is enabled with sensitivity progress 0 and no stored last-action time.
		app.getSharedPreferences("QuickSettings", 0).edit().putBoolean("shake_state_cache", true)
				.putInt("seekbar_sensitivity", 0).commit();
		setCacheBytes(5000);
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(sensor);
		// create and startCommand register the service's accelerometer listener; no startService
		// call is recorded for this start.
		Robolectric.buildService(ShakeNotificationService.class).create().startCommand(0, 1);
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

		// a gentle move (below 10) does nothing
		shadowOf(sm).sendSensorEventToListeners(accel(sensor, 0.1f, 9.8f, 0.2f));
		pause();
		// Two readings a pause apart with small differences cause no vibration.
		shadowOf(sm).sendSensorEventToListeners(accel(sensor, 2f, 9f, 0.2f));
		assertFalse(shadowOf(vibrator).isVibrating());

		pause();
		// From (2, 9, 0.2) to (12, 1, 5) the readings jump, which triggers a 100 ms vibration, a
		// cache clean and a toast with the cleaned size.
		shadowOf(sm).sendSensorEventToListeners(accel(sensor, 12f, 1f, 5f));
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(app.getString(R.string.cache_cleanfinish, Formatter.formatFileSize(app, 5000)),
				ShadowToast.getTextOfLatestToast());
		// "shake_timespace" holds the time of the last acted shake; it must be set now and stay
		// the same after the ignored shake below.
		long acted = app.getSharedPreferences("QuickSettings", 0).getLong("shake_timespace", 0);
		assertTrue(acted > 0);

		// within the interval (30 s) a second shake is ignored
		ShadowToast.reset();
		shadowOf(sm).sendSensorEventToListeners(accel(sensor, 0.1f, 9.8f, 0.2f));
		pause();
		shadowOf(sm).sendSensorEventToListeners(accel(sensor, 15f, 1f, 8f));
		// Gives any background clean time to post a toast before the test asserts there is none.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
		assertEquals(acted, app.getSharedPreferences("QuickSettings", 0).getLong("shake_timespace", 0));
	}

	@Test
	public void screenOffStopsListeningAndBootRestartsOnlyWhenEnabled() {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Robolectric.buildService(ShakeNotificationService.class).create().startCommand(0, 1);
		// There is one listener while the screen is on; screen-off removes it and screen-on adds
		// it back.
		assertEquals(1, shadowOf(sm).getListeners().size());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(sm).getListeners().isEmpty());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(sm).getListeners().size());

		new Bootmanger().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// A boot with shake off starts nothing; once "shake_state_cache" is true, the boot
		// receiver starts the service.
		assertNull(shadowOf(app).getNextStartedService());
		app.getSharedPreferences("QuickSettings", 0).edit().putBoolean("shake_state_cache", true).commit();
		new Bootmanger().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(ShakeNotificationService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	// ---- J15: quick clean without a screen ----

	@Test
	public void clickShortCutCleansCachesCookiesClipboardAndToastsSize() throws Exception {
		setCacheBytes(4096);
		ClipboardManager cm = clipboardWithText();
		CookieManager.getInstance().setCookie("http://example.com", "a=b");
		// create alone is enough: the activity cleans and finishes by itself without a visible
		// screen.
		ActivityController<ClickShortCut> c = Robolectric.buildActivity(ClickShortCut.class).create();
		waitFor(() -> c.get().isFinishing());
		c.destroy();
		// The toast uses SizeFormatter, so 4096 bytes show as "4.00KB" after the toast text.
		assertEquals(app.getString(R.string.quick_clean_toast) + SizeFormatter.formatSize(4096),
				ShadowToast.getTextOfLatestToast());
		// The clip is replaced with empty text rather than removed, and the cookie set above is
		// gone.
		assertEquals("", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertNull(CookieManager.getInstance().getCookie("http://example.com"));
	}

	// ---- J16/J17: animated shortcut and widget overlay ----

	@Test
	public void shortcutAnimationRunsCleansAndFinishes() throws Exception {
		setCacheBytes(1000);
		Intent intent = new Intent(app, ClearShortcutActivity2.class);
		// Source bounds, as a launcher passes for the tapped icon, make the screen animate from
		// that spot.
		intent.setSourceBounds(new Rect(100, 100, 196, 196));
		// the looper plays the animations: grow, fly off downwards, come back, then finish
		ClearShortcutActivity2 a = Robolectric.buildActivity(ClearShortcutActivity2.class, intent).setup().get();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(app.getString(R.string.quick_clean_toast) + SizeFormatter.formatSize(1000),
				ShadowToast.getTextOfLatestToast());
		// The icon's last animation is a finished TranslateAnimation, the return move just before
		// finishing.
		Animation last = a.iconView.getAnimation();
		assertTrue(last instanceof TranslateAnimation && last.hasEnded());
		assertTrue(a.isFinishing());

		// no source bounds: no animation, the clean alone finishes it
		ClearShortcutActivity2 b = Robolectric.buildActivity(ClearShortcutActivity2.class).setup().get();
		waitFor(() -> b.isFinishing());
		// Without bounds, no icon view is created at all.
		assertNull(b.iconView);
	}

	@Test
	public void widgetOverlayHopsOverIconsBlinksAndFinishes() throws Exception {
		setCacheBytes(2048);
		// setup starts the hop animation, and waitFor runs the looper until the screen has both
		// finished and shown its toast.
		ClearWidgetActivity a = Robolectric.buildActivity(ClearWidgetActivity.class).setup().get();
		waitFor(() -> a.isFinishing() && ShadowToast.getLatestToast() != null);
		assertEquals(app.getString(R.string.quick_clean_toast) + SizeFormatter.formatSize(2048),
				ShadowToast.getTextOfLatestToast());
		// hopped to the end hiding icons, then the nine icons blinked and were put away
		assertEquals(-1, a.animationStep);
		assertEquals(View.INVISIBLE, a.icon1.getVisibility());
		assertEquals(View.GONE, a.movingIcon.getVisibility());
		assertEquals(View.GONE, a.contentLayout.getVisibility());
		assertTrue(a.iconsShown);
		// The checks after the toast read the end state of the animation sequence through the
		// activity's package-visible fields.
		assertEquals(View.GONE, a.findViewById(R.id.iconLayout).getVisibility());
	}

	// ---- J18: 1x1 widget ----

	@Test
	public void widgetTapRunsQuickCleanAndShowsIdleImageAgain() {
		setCacheBytes(3000);
		ClipboardManager cm = clipboardWithText();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// createWidget builds the widget's views, so the image can be clicked like a real widget.
		int id = widgets.createWidget(OneClickWidget.class, R.layout.oneclick_widget_layout);
		ImageView image = (ImageView) widgets.getViewFor(id).findViewById(R.id.oneClick_widget_imageView);
		// The click runs the quick clean; after the looper idles, the image is back to widget1.
		image.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.quick_clean_toast) + SizeFormatter.formatSize(3000),
				ShadowToast.getTextOfLatestToast());
		assertEquals("", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(R.drawable.widget1, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	// ---- J19: install / removal bookkeeping ----

	@Test
	public void installAndRemovalKeepHistoryAndDropWhiteRows() throws Exception {
		File apk = tmp.newFile("added.apk");
		// A fixed modification time is set on the apk; the added-package history must store
		// exactly this value as its time.
		apk.setLastModified(1700000000000L);
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.added";
		info.versionName = "2.1";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.sourceDir = apk.getPath();
		// The shadow package manager now reports the package, with the apk as its source.
		shadowOf(app.getPackageManager()).installPackage(info);
		Whitelistdata row = new Whitelistdata();
		row.setFilepath(sd.getPath() + "/added");
		row.setPackagename("com.example.added");
		// Adds a white-list row for the package, to see which kind of removal drops it.
		DBWhiteUtils.Add(app, row);

		UninstallReceiver receiver = new UninstallReceiver();
		// ACTION_PACKAGE_ADDED records the version name and the apk time in the history listing
		// read with argument 1.
		receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.added")));
		cn.com.valrerix.android.apphistory.model.AppInfo saved = new AppInfoDao(app).getAllAppInfo(1)
				.get("com.example.added");
		assertEquals("2.1", saved.getVersion_name());
		assertEquals(1700000000000L, saved.getTime());

		// an update removes the package with the replacing flag: it stays installed and white-listed
		receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.added"))
				.putExtra(Intent.EXTRA_REPLACING, true));
		// With EXTRA_REPLACING, the history entry stays, the white-list row survives and no
		// service starts.
		assertNotNull(new AppInfoDao(app).getAllAppInfo(1).get("com.example.added"));
		assertEquals(1, DBWhiteUtils.getAllWhiteList(app).size());
		assertNull(shadowOf(app).getNextStartedService());

		// A plain removal moves the package to the listing read with argument 0, deletes its
		// white-list rows and starts ClearRemainFileService with its package name.
		receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.added")));
		assertNotNull(new AppInfoDao(app).getAllAppInfo(0).get("com.example.added"));
		assertTrue(DBWhiteUtils.getAllWhiteList(app).isEmpty());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ClearRemainFileService.class.getName(), started.getComponent().getClassName());
		assertEquals("com.example.added", started.getStringExtra("packageName"));
	}

	// ---- J20/J21: push and ad events passed on ----

	@Test
	public void eventReceiversPassTheirExtrasOn() throws Exception {
		// Reads MobclickAgent's static lastEvent by reflection to see which event id was reported
		// last.
		java.lang.reflect.Field last = com.umeng.analytics.MobclickAgent.class.getDeclaredField("lastEvent");
		last.setAccessible(true);
		// Each receiver reports its "type" extra as the event id.
		new VorboseEventReceiver().onReceive(app, new Intent().putExtra("type", "show").putExtra("name", "banner"));
		assertEquals("show", last.get(null));
		new UpdateAdEventBroadcastReceiver().onReceive(app, new Intent().putExtra("type", "click"));
		assertEquals("click", last.get(null));

		Bundle push = new Bundle();
		push.putInt("action", 10001);
		push.putByteArray("payload", "hello".getBytes());
		// The push receiver is only required not to throw on this bundle.
		new GexinSdkMsgReceiver().onReceive(app, new Intent().putExtras(push));
	}

	// ---- J22: rules database update from the server setting ----

	@Test
	public void newerRulesVersionOffersDownloadAndReplacesDatabase() throws Exception {
		// Builds the new rules database, a softpath table with one row for /new_app, writes it to
		// a file and reads it back as bytes to serve.
		File fresh = tmp.newFile("fresh.db");
		fresh.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(fresh, null);
		db.execSQL("CREATE TABLE softpath (softchinesename TEXT, softenglishname TEXT, filepath TEXT, apkname TEXT)");
		db.execSQL("INSERT INTO softpath VALUES ('n', 'New', '/new_app', 'com.new')");
		db.close();
		final byte[] dbBytes = Files.readAllBytes(fresh.toPath());

		// Port 0 lets the system pick a free port, and base is built from the port actually bound.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		// The version file offers rules version 3 and points at this server's database URL.
		server.createContext("/AndroidApp/ClearMaster/version.xml", ex -> {
			byte[] body = ("<versions><version><softversion>3</softversion><url>" + base
					+ "/filepath.db</url></version></versions>").getBytes();
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		final CountDownLatch release = new CountDownLatch(1);
		final AtomicBoolean missing = new AtomicBoolean();
		final AtomicInteger dbRequests = new AtomicInteger();
		// Counts database requests; answers 404 while missing is set, and otherwise holds the
		// response until release so the test can look in between.
		server.createContext("/filepath.db", ex -> {
			dbRequests.incrementAndGet();
			if (missing.get()) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			try {
				// await gives up after 5 s without a release, and the response then goes out
				// anyway.
				release.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			ex.sendResponseHeaders(200, dbBytes.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(dbBytes);
			}
		});
		server.start();
		try {
			// last checked on a January day (month 0) of last year
			app.getSharedPreferences("timerversion", 0).edit().putString("server", base)
					.putInt("year", Calendar.getInstance().get(Calendar.YEAR) - 1).putInt("month", 0)
					.putInt("day", 15).commit();
			// The local rules version is 2, below the server's 3, so an update is offered; the
			// database folder must exist for the copy.
			app.getSharedPreferences("sdcardfileversion", 0).edit().putInt("version", 2).commit();
			app.getDatabasePath("filepath.db").getParentFile().mkdirs();

			Activity host = Robolectric.buildActivity(Activity.class).setup().get();
			// Update checks in the background and shows a dialog when the server version is newer.
			new UpSqliteByCloud(host).Update();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// the tap returns at once: the download waits on the server off the main thread
			shadowOf(Looper.getMainLooper()).idle();
			// The version is still 2 while the server holds the download, so it is written only
			// after the file arrives.
			assertEquals(2, app.getSharedPreferences("sdcardfileversion", 0).getInt("version", 0));
			release.countDown();
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(app.getString(R.string.MainTabActivity_Sqlitefinish), ShadowToast.getTextOfLatestToast());
			// Version 3, the success toast and the /new_app rule together show the file replaced
			// the rules.
			assertEquals(3, app.getSharedPreferences("sdcardfileversion", 0).getInt("version", 0));
			List<SoftData> rules = DBCleanUpUtils.get(app);
			assertEquals("/new_app", rules.get(0).getFilepath());

			// same version on the server: no dialog, only the check date is written
			ShadowAlertDialog.reset();
			// Setting the stored year back makes the check due again.
			app.getSharedPreferences("timerversion", 0).edit().putInt("year", 2000).commit();
			app.getSharedPreferences("sdcardfileversion", 0).edit().putInt("version", 3).commit();
			new UpSqliteByCloud(host).Update();
			// The check has finished once it overwrites the stored year.
			waitFor(() -> app.getSharedPreferences("timerversion", 0).getInt("year", 0) != 2000);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());

			// a newer version whose download fails: nothing is written, so the next check offers it again
			missing.set(true);
			ShadowToast.reset();
			app.getSharedPreferences("timerversion", 0).edit().putInt("year", 2000).commit();
			app.getSharedPreferences("sdcardfileversion", 0).edit().putInt("version", 1).commit();
			new UpSqliteByCloud(host).Update();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// The second database request is the failing one; the first was the successful
			// download above.
			waitFor(() -> dbRequests.get() == 2);
			// An extra wait and idle, so any late write or toast would show up before the asserts.
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, app.getSharedPreferences("sdcardfileversion", 0).getInt("version", 0));
			assertEquals(2000, app.getSharedPreferences("timerversion", 0).getInt("year", 0));
			assertNull(ShadowToast.getTextOfLatestToast());
			assertEquals("/new_app", DBCleanUpUtils.get(app).get(0).getFilepath());
		} finally {
			// The server is stopped even when an assertion fails.
			server.stop(0);
		}
	}
}
