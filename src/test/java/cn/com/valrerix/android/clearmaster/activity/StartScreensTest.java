/*
 * Robolectric tests for the screens the dashboard opens: about, settings, storage and system
 * detail. Each test starts from the figures that StartTest.device puts in place, builds the
 * activity, then drives it through clicks or listener callbacks. It checks shown text, stored
 * preferences, started activities and services, and sent broadcasts. The storage test adds a media
 * provider and one installed package, so every share of the 409.6 MB volume has a known size. The
 * getNext calls on the shadows, and StartTest.opened, each take one queued intent off its queue,
 * so every check must follow its own click in order.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.service.NotificationService;
import cn.com.valrerix.android.clearmaster.util.BatteryUtils;
import cn.com.valrerix.android.clearmaster.util.MemoryUtils;
import cn.com.valrerix.android.clearmaster.util.PrefUtils;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

import static cn.com.valrerix.android.clearmaster.activity.StartTest.opened;
import static cn.com.valrerix.android.clearmaster.activity.StartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens the dashboard opens (issue 3): about, settings, storage, system detail.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Storage, RAM, battery and adb figures are put in place again for every test.
		StartTest.device(app);
	}

	@Test
	public void aboutShowsVersionAndOpensLinksAndMail() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(app.getString(R.string.about_boost), text(about, R.id.banner_title_textview));
		assertEquals("v 1.0", text(about, R.id.version));
		int[] rows = { R.id.facebook, R.id.twitter, R.id.email, R.id.feedback };
		String[] targets = { "https://social.example/pages/app-page", "https://microblog.example/app_account",
				"mailto:support@mail.example", "mailto:support@mail.example" };
		// Each click should queue one view intent whose data is the target at the same index;
		// getNextStartedActivity removes that intent, so each row is checked only against its own.
		for (int i = 0; i < rows.length; i++) {
			about.findViewById(rows[i]).performClick();
			assertEquals(targets[i], shadowOf(about).getNextStartedActivity().getDataString());
		}
	}

	@Test
	public void settingsStoreEachChoice() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		SeekBar interval = (SeekBar) settings.findViewById(R.id.settings_interval_seek_bar);
		// Before any choice the interval reads 40s and its seek bar is enabled; turning the
		// notification off must stop NotificationService and disable the bar, and the image toggle
		// must start the service again.
		assertEquals("40s", text(settings, R.id.settings_interval_text));
		assertTrue(interval.isEnabled());

		settings.findViewById(R.id.settings_clear).performClick();
		assertFalse(PrefUtils.isNotificationEnabled(app));
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(interval.isEnabled());
		settings.findViewById(R.id.settings_img_clear).performClick();
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// setProgress alone does not end a drag, so the stop-tracking callback is called by hand;
		// afterwards progress 4 must read 60s, be stored as 4 and be followed by the
		// notification_update_time_set broadcast.
		interval.setProgress(4);
		settings.onStopTrackingTouch(interval);
		assertEquals("60s", text(settings, R.id.settings_interval_text));
		assertEquals(4, PrefUtils.getUpdateProgress(app));
		assertEquals("notification_update_time_set", last(shadowOf(app).getBroadcastIntents()).getAction());

		// Two clicks, first on the row and then on its image, go to Fahrenheit and back to
		// Celsius.
		settings.findViewById(R.id.settings_rl_unit).performClick();
		assertEquals("Fahrenheit", PrefUtils.getTemperatureUnit(app));
		settings.findViewById(R.id.settings_img_unit).performClick();
		assertEquals("Celsius", PrefUtils.getTemperatureUnit(app));
		settings.findViewById(R.id.settings_img_pin).performClick();
		settings.findViewById(R.id.settings_img_lock).performClick();
		settings.findViewById(R.id.settings_rl_option).performClick();
		assertTrue(PrefUtils.isPinEnabled(app) && PrefUtils.isLockEnabled(app) && PrefUtils.isOptionEnabled(app));

		// The shortcut goes out as a launcher install broadcast whose inner intent names
		// ClearShortcutActivity; a second request must only show the already-exists toast.
		settings.findViewById(R.id.settings_rl_add_shortcut).performClick();
		Intent install = last(shadowOf(app).getBroadcastIntents());
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals(app.getString(R.string.one_key_clear), install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(ClearShortcutActivity.class.getName(), shortcut.getComponent().getClassName());
		assertEquals(app.getString(R.string.shortcut_created), ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.settings_rl_add_shortcut).performClick();
		assertEquals(app.getString(R.string.clear_exist_shortcut), ShadowToast.getTextOfLatestToast());

		settings.findViewById(R.id.settings_rl_app_keep).performClick();
		assertEquals(AppKeepActivity.class, opened(settings));
		settings.findViewById(R.id.settings_rl_cache_white).performClick();
		assertEquals(CacheWhiteActivity.class, opened(settings));
	}

	@Test
	public void storageShowsMediaAppsOtherAndFree() throws Exception {
		// a tenth of the 409.6 MB volume in pictures and a tenth in one app; 40 % is free
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		// One installed package holds the other tenth: a code size of 40960000 bytes out of 100000
		// blocks of 4096 bytes, which is 409600000 bytes.
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game";
		game.applicationInfo = new ApplicationInfo();
		game.applicationInfo.packageName = game.packageName;
		game.applicationInfo.sourceDir = "/data/app/game.apk";
		PackageStats stats = new PackageStats(game.packageName);
		stats.codeSize = 40960000L;
		shadowOf(app.getPackageManager()).addPackage(game, stats);

		StorageSpaceActivity storage = Robolectric.buildActivity(StorageSpaceActivity.class).setup().get();
		assertEquals(app.getString(R.string.storage_space), text(storage, R.id.banner_title_textview));
		// the app sizes come through callbacks on the main looper while the worker waits
		StartTest.waitFor(() -> text(storage, R.id.storage_space_free).length() > 0);
		// Others is what is left after media, apps and free space: 409600000 − 40960000 − 40960000
		// − 163840000 = 163840000 bytes, the same 40 % as the 40000 free blocks.
		String tenth = SizeFormatter.formatSize(40960000L);
		String fortieth = SizeFormatter.formatSize(163840000L);
		assertEquals(tenth + " 10.0%", text(storage, R.id.storage_space_used_media));
		assertEquals(tenth + " 10.0%", text(storage, R.id.storage_space_used_app));
		assertEquals(fortieth + " 40.0%", text(storage, R.id.storage_space_used_others));
		assertEquals(fortieth + " 40.0%", text(storage, R.id.storage_space_free));
	}

	@Test
	public void systemDetailRefreshesRamAndShowsCoresAndBattery() {
		SystemDetailActivity detail = Robolectric.buildActivity(SystemDetailActivity.class).setup().get();
		// The battery rows come from StartTest.device's sticky broadcast: 315 tenths of a degree
		// reads 31℃, the voltage reads 3800mV, and level 15 gives the low-power text.
		assertEquals("31℃", text(detail, R.id.battery_level_text));
		assertEquals("3800mV", text(detail, R.id.battery_voltage_text));
		assertEquals(app.getString(R.string.battery_low_power), text(detail, R.id.battery_temperature_text));
		// The RAM figure is only checked after 100 ms of looper time.
		StartTest.idle(100);
		assertEquals("75%", text(detail, R.id.camera_info));
		// With a quarter free, used is total − total/4, shown as used over total; once free is set
		// to half, the next refresh within a second must show 50%.
		long total = MemoryUtils.getTotalMemory();
		assertEquals(SizeFormatter.formatMemorySize(total - total / 4) + "/" + SizeFormatter.formatSize(total),
				text(detail, R.id.screen_info));
		StartTest.setFreeMemory(app, total / 2);
		StartTest.idle(1000);
		assertEquals("50%", text(detail, R.id.camera_info));

		// the host's core count picks the rows: 1, 2, or 4 and 8 (two pages of four)
		int mode = BatteryUtils.getDisplayMode();
		if (mode == 1) {
			assertTrue(text(detail, R.id.cpu_info).length() > 0);
		} else if (mode == 2) {
			assertTrue(text(detail, R.id.storage_info).startsWith("Core2  "));
		} else {
			assertTrue(text(detail, R.id.version_id).startsWith("Core4  "));
		}
		// Only eight cores give a second page, and its button must replace the first row with the
		// Core8 row.
		if (mode == 8) {
			detail.findViewById(R.id.cpu_update_mode_three).performClick();
			assertTrue(text(detail, R.id.version_id).startsWith("Core8  "));
		}
	}

	/** The media store: one picture of 40960000 bytes, no audio or video. */
	public static class Pictures extends ContentProvider {
		/**
		 * Answers every query with the caller's projection as the columns; only the external
		 * images URI gets a row, holding 40960000. That row has a single value, so the app must
		 * ask for exactly one column, because MatrixCursor.addRow throws when the row length
		 * differs from the column count.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				cursor.addRow(new Object[] { 40960000L });
			}
			return cursor;
		}

		/**
		 * Returning true marks the provider as loaded; the remaining operations change nothing and
		 * return null or 0.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The most recent intent in the list; an empty list throws IndexOutOfBoundsException.
	 */
	private static Intent last(List<Intent> intents) {
		return intents.get(intents.size() - 1);
	}
}
