/*
 * Robolectric tests for the daily junk clean screen: the scan of seven kinds of junk, ticking,
 * single deletes, the full clean, the result page and the ways out. setUp points external storage
 * at PackageHelper.storageRoot and empties it. seed() then writes one item of each kind there,
 * adds cache and leftover rules to the DbInitializer database and registers packages with cache
 * stats, so every size checked follows from the constants. Scanning and cleaning run on worker
 * threads, so open() and cleanAll() poll with waitFor, which alternates advancing the paused main
 * looper with real sleeps. Tests press views, tick rows through adapter-made views and answer
 * dialogs and popups. They then check files on disk, the texts shown, the history rows and the
 * preferences.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.db.AppCleaner;
import cn.com.valrerix.android.clearmaster.db.CacheDb;
import cn.com.valrerix.android.clearmaster.db.HistoryDao;
import cn.com.valrerix.android.clearmaster.model.ApkGroup;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.model.DailyRecord;
import cn.com.valrerix.android.clearmaster.util.DbInitializer;
import cn.com.valrerix.android.clearmaster.util.PackageHelper;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The junk clean screen (issue 4): scan of the seven kinds of junk, ticking, deleting single items,
 * cleaning all, the result page and leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyClearTest {
	/**
	 * 10485760 bytes. The constants below add up from seed(): CACHE is 2000 + 40960 + 8192 =
	 * 51152, SYSTEM is lost.dat 700 + a.tmp 300, and SELECTED is 49152 + 5000 + 1000 + 1000 + 400
	 * = 56552. The rule file, the leftover folder and this big file start unticked, so none of
	 * them is in SELECTED.
	 */
	private static final long MB10 = 10 * 1024 * 1024;
	/** What seed() makes, per section: app caches (rule file 2000 + system cache 40960 + 8192). */
	private static final long CACHE = 51152, LEFTOVER = 3000, APK = 5000, LOGS = 1000, SYSTEM = 1000, MEDIA = 400;
	/** Selected after the scan: the system cache of the app, the damaged APK, logs, system, media. */
	private static final long SELECTED = 49152 + APK + LOGS + SYSTEM + MEDIA;

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// one storage folder for the whole run (the program keeps its path), empty at the start
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(PackageHelper.storageRoot));
		// Marks the storage as mounted so the external scans treat it as usable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		clear(new File(PackageHelper.storageRoot));
	}

	@Test
	public void opensFromDashboardAndProcessBanner() {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 40000, 40000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 40000, 40000);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_main_junk).performClick();
		assertOpened(main);
		main.findViewById(R.id.ib_main_cache).performClick();
		assertOpened(main);
		ProcessManagerActicity process = Robolectric.buildActivity(ProcessManagerActicity.class).setup().get();
		// Tip 0 is the one whose detail link is expected to open the junk screen.
		process.tipIndex = 0;
		process.findViewById(R.id.ll_detail).performClick();
		assertOpened(process);
	}

	@Test
	public void scanFindsTheSevenKindsAndOpensTheSections() throws Exception {
		seed();
		DailyClearActivity a = open(new Intent());
		// Each section shows its own byte sum, and the big file counts toward the total even
		// though it is not selected.
		assertEquals(SizeFormatter.formatSize(CACHE), text(a, R.id.cache_size_textview));
		assertEquals(SizeFormatter.formatSize(LEFTOVER), text(a, R.id.depth_size_textview));
		assertEquals(SizeFormatter.formatSize(APK), text(a, R.id.apk_size_textview));
		assertEquals(SizeFormatter.formatSize(MB10), text(a, R.id.bigfile_size_textview));
		assertEquals(SizeFormatter.formatSize(LOGS), text(a, R.id.log_size_textview));
		assertEquals(SizeFormatter.formatSize(SYSTEM), text(a, R.id.thumbnails_size_textview));
		assertEquals(SizeFormatter.formatSize(MEDIA), text(a, R.id.empty_folder_size_textview));
		assertEquals(SizeFormatter.formatTotal(CACHE + LEFTOVER + APK + MB10 + LOGS + SYSTEM + MEDIA),
				text(a, R.id.total_momery_size_textview2));
		assertEquals(app.getString(R.string.hint_clear_size_selected, SizeFormatter.formatSize(SELECTED)),
				text(a, R.id.select_clear_textview));
		assertEquals(app.getString(R.string.clean_now), text(a, R.id.clear_button));
		// The searching row hides only after every scan part has finished; open() waits for that.
		assertEquals(View.GONE, a.findViewById(R.id.rl_cache_seaching).getVisibility());
		for (int id : new int[] { R.id.cache_clear_expandlistview_layout, R.id.depth_clear_listview_layout,
				R.id.apk_clear_expandlistview_layout, R.id.bigfile_clear_listview_layout, R.id.log_content_layout,
				R.id.thumbnails_content_layout, R.id.empty_folder_content_layout }) {
			assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
		}
		// rows: the white-listed app's cache and the rule whose app is installed are left out
		assertEquals(Arrays.asList("System cache", "Cachy"), groupNames(a.cacheAdapter));
		assertEquals(Arrays.asList("Cachy", "Cachy pictures"), Arrays.asList(childName(a.cacheAdapter, 0, 0),
				childName(a.cacheAdapter, 1, 0)));
		assertEquals(1, a.apkAdapter.getCount());
		assertEquals("Gone app", text(a.apkAdapter.getView(0, null, null), R.id.tvName));
		// old.apk holds only zero bytes, so it is expected in the damaged group (index 1), not
		// among valid APKs.
		assertEquals(1, a.residualAdapter.getChildrenCount(1));
		assertEquals(app.getString(R.string.apk_damaged), childName(a.residualAdapter, 1, 0));
		assertEquals("film.mp4", text(a.bigFileAdapter.getView(0, null, null), R.id.bigfile_item_name_textview));
		assertEquals("1", text(a, R.id.log_count_textview));
		// The system kind counts two files (lost.dat and a.tmp), while logs and media count one
		// each.
		assertEquals("2", text(a, R.id.thumbnails_count_textview));
		assertEquals("1", text(a, R.id.empty_folder_count_textview));
		// the recent rows: the last five items found (logs add no row)
		ViewGroup recent = (ViewGroup) a.findViewById(R.id.ll_junkview_detail);
		HashSet<String> names = new HashSet<>();
		for (int i = 0; i < recent.getChildCount(); i++) {
			names.add(text(recent.getChildAt(i), R.id.tv_item_name));
		}
		assertEquals(new HashSet<>(Arrays.asList("Cachy", "Cachy pictures", "Gone app",
				app.getString(R.string.apk_damaged), "film.mp4")), names);
	}

	@Test
	public void stopEndsTheScan() throws Exception {
		seed();
		DailyClearActivity a;
		// the app-cache scan waits at the rule database until the button is pressed
		synchronized (CacheDb.class) {
			a = Robolectric.buildActivity(DailyClearActivity.class).setup().get();
			assertEquals(app.getString(R.string.stop), text(a, R.id.clear_button));
			a.findViewById(R.id.clear_button).performClick();
		}
		// The button text flips back at once, but the summary only appears after the blocked
		// thread, freed when the monitor is released, winds down.
		assertEquals(app.getString(R.string.clean_now), text(a, R.id.clear_button));
		waitFor(() -> a.summaryReady);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_total_cache_size).getVisibility());
		// the leftover scan never ran; nothing was deleted
		assertEquals(0, a.apkAdapter.getCount());
		assertTrue(exists("app.log") && exists("gone_app"));
	}

	@Test
	public void sectionsOpenCloseAndTogglesLeaveKindsOut() throws Exception {
		seed();
		DailyClearActivity a = open(new Intent());
		int[][] sections = { { R.id.cache_title_layout, R.id.cache_clear_expandlistview_layout },
				{ R.id.depth_title_layout, R.id.depth_clear_listview_layout },
				{ R.id.apk_title_layout, R.id.apk_clear_expandlistview_layout },
				{ R.id.bigfile_title_layout, R.id.bigfile_clear_listview_layout },
				{ R.id.log_title_layout, R.id.log_content_layout },
				{ R.id.thumbnails_title_layout, R.id.thumbnails_content_layout },
				{ R.id.empty_folder_title_layout, R.id.empty_folder_content_layout } };
		// Each title click toggles its content between GONE and VISIBLE; two clicks must restore
		// it.
		for (int[] s : sections) {
			a.findViewById(s[0]).performClick();
			assertEquals(View.GONE, a.findViewById(s[1]).getVisibility());
			a.findViewById(s[0]).performClick();
			assertEquals(View.VISIBLE, a.findViewById(s[1]).getVisibility());
		}
		// Unticking logs, system and media leaves the app's system cache and the APK: 49152 + 5000
		// = 54152. Ticking system again adds 1000.
		a.findViewById(R.id.log_checked_imageview).performClick();
		a.findViewById(R.id.thumbnails_checked_imageview).performClick();
		a.findViewById(R.id.empty_folder_checked_imageview).performClick();
		assertEquals(app.getString(R.string.hint_clear_size_selected, SizeFormatter.formatSize(49152 + APK)),
				text(a, R.id.select_clear_textview));
		a.findViewById(R.id.thumbnails_checked_imageview).performClick();
		assertEquals(app.getString(R.string.hint_clear_size_selected, SizeFormatter.formatSize(49152 + APK + SYSTEM)),
				text(a, R.id.select_clear_textview));
		cleanAll(a);
		// Only the ticked kinds are cleaned: the APK and the two system files go, while the
		// unticked log and thumbnail stay.
		assertFalse(exists("Download/old.apk") || exists("a.tmp") || exists("LOST.DIR/lost.dat"));
		assertTrue(exists("app.log") && exists("DCIM/.thumbnails/t1.jpg"));
	}

	@Test
	public void ticksItemsAndGroupsWithTheTipsDialogs() throws Exception {
		seed();
		DailyClearActivity a = open(new Intent());
		// leftover folder
		a.apkAdapter.getView(0, null, null).findViewById(R.id.check).performClick();
		// big file: asks first; the dialog's clean button ticks it
		a.bigFileAdapter.getView(0, null, null).findViewById(R.id.bigfile_item_checked_imageview).performClick();
		// The big file asks before ticking; in this dialog the negative button is the clean
		// button, which ticks it (+MB10).
		assertEquals(app.getString(R.string.file_vedio_tip), dialogText(R.id.titleTextView));
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		// APK group "not installed": unticking needs no dialog, ticking asks unless remembered
		a.residualAdapter.getChildView(1, 0, true, null, null).findViewById(R.id.cache_item_arrow).performClick();
		assertEquals(0, a.residualAdapter.getSelectedChildren().size());
		View arrow = a.residualAdapter.getGroupView(1, false, null, null).findViewById(R.id.cache_group_arrow);
		arrow.performClick();
		assertEquals(app.getString(R.string.apk_group_tips_title), dialogText(R.id.titleTextView));
		// The positive button here cancels, so the group stays unticked.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(0, a.residualAdapter.getSelectedChildren().size());
		// The second try ticks the remember box in the dialog's custom layout; confirming stores
		// apk_group_tips_checked and ticks the APK.
		arrow.performClick();
		((CheckBox) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.customLayout)).getChildAt(0))
				.setChecked(true);
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("apk_group_tips_checked", false));
		assertEquals(1, a.residualAdapter.getSelectedChildren().size());
		// app caches: the app's group ticks its rule file; the file's own tick follows
		a.cacheAdapter.getGroupView(1, false, null, null).findViewById(R.id.coop_app_check_group).performClick();
		View fileCheck = a.cacheAdapter.getChildView(1, 0, true, null, null)
				.findViewById(R.id.clear_trash_child_checked_imageview);
		fileCheck.performClick();
		assertFalse(((ApkGroup) a.cacheAdapter.getGroup(1)).isChecked());
		fileCheck.performClick();
		assertTrue(((ApkGroup) a.cacheAdapter.getGroup(1)).isChecked());
		// The final sum is SELECTED + 2000 + 3000 + MB10: the APK was unticked and ticked again,
		// so it still counts once.
		assertEquals(app.getString(R.string.hint_clear_size_selected,
				SizeFormatter.formatSize(SELECTED + 2000 + LEFTOVER + MB10)),
				text(a, R.id.select_clear_textview));
		cleanAll(a);
		assertFalse(exists("cachy/cache/pic.dat") || exists("gone_app") || exists("movies/film.mp4"));
	}

	@Test
	public void deletesOneItemOfEachList() throws Exception {
		seed();
		DailyClearActivity a = open(new Intent());
		// a cache file: confirm dialog
		clickChild(a.cacheList, 1, 0);
		assertEquals(app.getString(R.string.delete_warning), dialogText(R.id.messageTextView));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertFalse(exists("cachy/cache/pic.dat"));
		assertEquals(1, a.cacheAdapter.getGroupCount());
		// Deleting the rule file empties group 1, so the group is dropped and the cache size falls
		// by 2000.
		assertEquals(SizeFormatter.formatSize(CACHE - 2000), text(a, R.id.cache_size_textview));
		// an app's own cache: popup
		clickChild(a.cacheList, 0, 0);
		// Ignoring the app's own cache adds its package to the white list instead of deleting
		// anything; that empties the last group and hides the whole section.
		clickPopupItem(app.getString(R.string.ignore));
		assertTrue(AppCleaner.getWhiteList(app).contains("com.example.cachy"));
		assertEquals(0, a.cacheAdapter.getGroupCount());
		assertEquals(View.GONE, a.findViewById(R.id.cache_clear_expandlistview_layout).getVisibility());
		// an APK: popup
		clickChild(a.residualList, 1, 0);
		clickPopupItem(app.getString(R.string.delete));
		assertFalse(exists("Download/old.apk"));
		assertEquals(0, a.residualAdapter.getChildrenCount(1));
		// a leftover folder: confirm dialog, its choice remembered
		clickItem(a, R.id.depth_clear_listview);
		((CheckBox) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.customLayout)).getChildAt(0))
				.setChecked(true);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertFalse(exists("gone_app"));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("depth_tips_checked", false));
		// a big file: always asks
		clickItem(a, R.id.bigfile_clear_listview);
		assertEquals(app.getString(R.string.delete_bigfile_warning), dialogText(R.id.messageTextView));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertFalse(exists("movies/film.mp4"));
		assertEquals(0, a.bigFileAdapter.getCount());
		// With the cache ignored and the leftover, APK and big file gone, the total is logs +
		// system + media = 2400.
		assertEquals(SizeFormatter.formatTotal(LOGS + SYSTEM + MEDIA), text(a, R.id.total_momery_size_textview2));
	}

	@Test
	public void cleansTheSelectionAndShowsTheResult() throws Exception {
		seed();
		// A history row for today with 1000 bytes exists before the clean; cleaning must add
		// SELECTED to it, giving 57552, rather than add a second row.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
		DailyRecord earlier = new DailyRecord();
		earlier.setDate(today);
		earlier.setBytes(1000);
		new HistoryDao(app).insert(earlier);
		DailyClearActivity a = open(new Intent());
		cleanAll(a);
		assertTrue(text(a, R.id.scan_textview).startsWith(app.getString(R.string.hint_cleaning_item, "")));
		// The result page reports the bytes actually cleaned, which equals the selection after the
		// scan.
		assertEquals(SizeFormatter.formatSize(SELECTED), text(a, R.id.remainSpace));
		assertEquals(1000 + SELECTED, new HistoryDao(app).getBytesOn(today));
		assertFalse(exists("Download/old.apk") || exists("app.log") || exists("a.tmp") || exists("LOST.DIR/lost.dat")
				|| exists("DCIM/.thumbnails/t1.jpg"));
		// Unselected items survive: the rule file, the leftover folder and the big file.
		assertTrue(exists("cachy/cache/pic.dat") && exists("gone_app/g.dat") && exists("movies/film.mp4"));
		assertEquals(View.GONE, a.findViewById(R.id.list_page).getVisibility());
		// The recommendation banner picks one of three titles, so any of them is accepted.
		assertTrue(Arrays.asList(app.getString(R.string.tip_system_title), app.getString(R.string.tip_storage_title),
				app.getString(R.string.tip_appman_title)).contains(text(a, R.id.tv_tuijian_title)));
		assertEquals(Arrays.asList("WiFi Mouse", "UC Browser", "Dolphin Browser"), Arrays.asList(
				text(a, R.id.tv_ad_name), text(a, R.id.tv_ad_name2), text(a, R.id.tv_ad_name3)));
		// the sections slide out
		assertTrue(a.findViewById(R.id.cache_title_layout).getAnimation() != null
				&& a.findViewById(R.id.empty_folder_title_layout).getAnimation() != null);
	}

	/**
	 * Nothing found at all: the clean button toasts instead of running a clean of 0 bytes.
	 */
	@Test
	public void nothingSelectedGivesTheToast() throws Exception {
		// nothing found at all: no 0B clean
		open(new Intent()).findViewById(R.id.clear_button).performClick();
		assertEquals(app.getString(R.string.hint_nothing_selected), ShadowToast.getTextOfLatestToast());
		write("a.tmp", 300);
		DailyClearActivity a = open(new Intent());
		// The only junk is a.tmp in the system kind; unticking that kind leaves nothing selected,
		// so the same toast shows and the file stays.
		a.findViewById(R.id.thumbnails_checked_imageview).performClick();
		a.findViewById(R.id.clear_button).performClick();
		assertEquals(app.getString(R.string.hint_nothing_selected), ShadowToast.getTextOfLatestToast());
		assertTrue(exists("a.tmp"));
	}

	@Test
	public void resultPageSwipesAndLinks() throws Exception {
		write("a.tmp", 300);
		DailyClearActivity a = open(new Intent());
		cleanAll(a);
		// A 300 px upward swipe collapses the header to zero height and changes the title; a
		// downward swipe restores bannerHeight. The height animates, hence waitFor.
		swipe(a, -300);
		waitFor(() -> a.headerLayout.getLayoutParams().height == 0);
		assertEquals(app.getString(R.string.title_details), text(a, R.id.result_title_textview));
		swipe(a, 300);
		waitFor(() -> a.headerLayout.getLayoutParams().height == a.bannerHeight);
		assertEquals(app.getString(R.string.title_daily_clear), text(a, R.id.result_title_textview));
		a.findViewById(R.id.ll_tuijian_page).performClick();
		// bannerType indexes this array: 0, 1 and 2 open the system, storage and app manager
		// screens.
		Class<?>[] screens = { SystemDetailActivity.class, StorageSpaceActivity.class, AppManActivity.class };
		assertEquals(screens[a.bannerType].getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.ll_ad_view).performClick();
		// The ad view opens its store page through ACTION_VIEW.
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.necta.wifimousefree"));
		a.findViewById(R.id.ll_result_title).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void backKeyImageAndTitlesLeave() throws Exception {
		DailyClearActivity a = open(new Intent());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		for (int id : new int[] { R.id.banner_back_imageview, R.id.banner_title_textview }) {
			DailyClearActivity b = open(new Intent());
			b.findViewById(id).performClick();
			assertTrue(b.isFinishing());
		}
		// When opened from the notification, going back first starts the main screen and then
		// finishes.
		DailyClearActivity notified = open(new Intent().putExtra("from_notify", true));
		notified.findViewById(R.id.banner_back_imageview).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(notified).getNextStartedActivity().getComponent().getClassName());
		assertTrue(notified.isFinishing());
	}

	// ---- helpers

	/** One item of each kind of junk and the rule rows the two rule scans read. */
	private void seed() throws Exception {
		// cache_rule rows name a package, a folder relative to the storage root and a display
		// name. A leftover_rule's first column may list several packages, and the test expects the
		// rule to be dropped when any of them is installed. The database is closed before the
		// scans open it again.
		SQLiteDatabase db = new DbInitializer(app).getWritableDatabase();
		db.execSQL("INSERT INTO cache_rule VALUES ('com.example.cachy', '/cachy/cache', 'Cachy pictures', 0)");
		db.execSQL("INSERT INTO leftover_rule VALUES ('com.gone.app', '/gone_app', 'Gone app', 0)");
		db.execSQL("INSERT INTO leftover_rule VALUES ('com.other.app,com.example.cachy', '/cachy_data', 'Cachy data', 0)");
		db.close();
		// Cachy's 40960 internal and 8192 external cache form the 49152 of system cache; Kept's
		// 30000 is white-listed and never counted.
		install("com.example.cachy", "Cachy", 40960, 8192);
		install("com.example.kept", "Kept", 30000, 0);
		AppCleaner.addToWhiteList(app, "com.example.kept");
		write("cachy/cache/pic.dat", 2000);
		write("cachy_data/d.dat", 100);
		write("gone_app/g.dat", (int) LEFTOVER);
		write("Download/old.apk", (int) APK);
		// The big file is grown to MB10 with setLength instead of writing a 10 MiB array.
		try (RandomAccessFile big = new RandomAccessFile(write("movies/film.mp4", 0), "rw")) {
			big.setLength(MB10);
		}
		write("app.log", (int) LOGS);
		write("LOST.DIR/lost.dat", 700);
		write("a.tmp", 300);
		write("DCIM/.thumbnails/t1.jpg", (int) MEDIA);
	}

	private void install(String pkg, String label, long cache, long externalCache) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.sourceDir = new File(app.getCacheDir(), pkg + ".apk").getPath();
		// Only the package entry and its PackageStats are registered; no file is written at
		// sourceDir.
		info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		PackageStats stats = new PackageStats(pkg);
		stats.cacheSize = cache;
		stats.externalCacheSize = externalCache;
		// The stats passed here are what the screen's cache scan reads as each app's cache sizes.
		shadowOf(app.getPackageManager()).addPackage(info, stats);
	}

	/** Opens the screen and waits until the scan is over and the sections are shown. */
	private DailyClearActivity open(Intent intent) throws Exception {
		DailyClearActivity a = Robolectric.buildActivity(DailyClearActivity.class, intent).setup().get();
		// summaryReady is set once the scan is over; the extra 500 ms runs the UI work posted
		// after it, so the sections are shown before the test reads them.
		waitFor(() -> a.summaryReady);
		idle(500);
		return a;
	}

	/** Presses the clean button and waits for the result page. */
	private static void cleanAll(DailyClearActivity a) throws Exception {
		a.findViewById(R.id.clear_button).performClick();
		// The clean runs off the main thread; the visible result page marks its end.
		waitFor(() -> a.findViewById(R.id.result_page).getVisibility() == View.VISIBLE);
	}

	private static void swipe(Activity a, float dy) {
		// Down, a move halfway, and up at 400 + dy, 10 ms apart; a negative dy drags upward.
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 400 + dy / 2, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
	}

	private static void clickChild(ExpandableListView list, int group, int child) {
		// Collapsed groups have no child views, so the group is expanded and laid out before the
		// flat position is looked up.
		list.expandGroup(group);
		idle(100);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, list.getItemIdAtPosition(flat));
	}

	private static void clickItem(Activity a, int listId) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		// Always the first row, with position 0 and id 0; each list tested holds one item.
		list.performItemClick(list.getChildAt(0), 0, 0);
	}

	private static void clickPopupItem(String title) {
		// The same popup walk as in AppManTest: rows of quickaction2_tracks matched by title, and
		// a missing title fails the test.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup tracks = (ViewGroup) popup.getContentView().findViewById(R.id.quickaction2_tracks);
		for (int i = 0; i < tracks.getChildCount(); i++) {
			View item = tracks.getChildAt(i);
			if (title.equals(text(item, R.id.quickaction2_title))) {
				item.performClick();
				return;
			}
		}
		throw new AssertionError("no popup item " + title);
	}

	private static void assertOpened(Activity from) {
		assertEquals(DailyClearActivity.class.getName(),
				shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	private static List<String> groupNames(ExpandableListAdapter adapter) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			// Group objects are ApkGroup in both the cache and APK adapters.
			names.add(((ApkGroup) adapter.getGroup(i)).getName());
		}
		return names;
	}

	private static String childName(ExpandableListAdapter adapter, int group, int child) {
		return ((AppInfo) adapter.getChild(group, child)).getName();
	}

	private static String dialogText(int id) {
		// Reads from the dialog most recently shown, so it must be called before another dialog
		// opens.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static boolean exists(String path) {
		// Paths are relative to the storage root that the scans see as external storage.
		return new File(PackageHelper.storageRoot, path).exists();
	}

	private static File write(String path, int size) throws Exception {
		// Writes size zero bytes, creating parent folders; MB10 is reached separately in seed().
		File file = new File(PackageHelper.storageRoot, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[size]);
		return file;
	}

	private static void clear(File dir) {
		// listFiles is null for plain files and missing folders, which ends the recursion; the
		// root folder itself is kept.
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			clear(files[i]);
			files[i].delete();
		}
	}

	private static void idle(long ms) {
		// Advances the paused main looper's clock by ms and runs the tasks that fall due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Lets the worker threads run while the main looper moves on, until done (at most ~10 s). */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each of the 400 rounds gives 20 ms of looper time to deliver posted results and 5 ms of
		// real sleep for the worker threads. That is about 2 s of real time and 8 s of looper
		// time; after the last round a false condition fails with "timed out".
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			idle(20);
			Thread.sleep(5);
		}
		assertTrue("timed out", done.getAsBoolean());
	}
}
