/*
 * Robolectric tests that drive each tool screen's activity through its lifecycle against a faked
 * package manager, storage stats and per-process memory, then read rows, labels, dialogs, toasts
 * and started intents back off the views. The install, cacheSize and process helpers build that
 * fake state. setUp runs AsyncTask bodies inline and empties the static PSS map, so every test
 * starts alike. Some tests swap the AsyncTask executor for a list of pending runnables to choose
 * when background work runs relative to pause and resume. waitFor polls the main looper for work
 * that finishes on other threads.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Debug;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.com.valrerix.android.clearmaster.bean.AppUsage;
import cn.com.valrerix.android.clearmaster.bean.FeatureItem;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.PackageHelper;
import cn.com.valrerix.android.util.RootUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tool screens of the other version (issue 8): tidy-up, memory/traffic/long-unused lists, app
 * move, uninstall, APK manager, cache list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToolScreensTest.ProcessMemoryShadow.class)
public class ToolScreensTest {
	/**
	 * One day in milliseconds, 86,400,000, as a long, so multiples stay in range: 30 * DAY is
	 * 2,592,000,000, which would overflow an int.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private Context context;
	private PackageManager pm;
	private ShadowPackageManager packages;

	/** Memory (PSS, KB) of the processes the test runs; the framework gives none here. */
	@Implements(ActivityManager.class)
	public static class ProcessMemoryShadow extends ShadowActivityManager {
		/**
		 * Process id to PSS in KB, shared by every shadow instance because it is static; setUp
		 * clears it between tests.
		 */
		static final Map<Integer, Integer> PSS = new HashMap<>();

		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				infos[i].otherPss = PSS.getOrDefault(pids[i], 0);
			}
			return infos;
		}
	}

	@Before
	public void setUp() {
		// Runs AsyncTask work on the calling thread, so its results are already posted when a test
		// idles the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		context = RuntimeEnvironment.getApplication();
		pm = context.getPackageManager();
		packages = shadowOf(pm);
		ProcessMemoryShadow.PSS.clear();
	}

	@Test
	public void tidyUpShowsScoreSectionsAndFeatureRows() throws Exception {
		// the long-unused row needs READ_LOGS
		PackageInfo self = packages.getInternalMutablePackageInfo(context.getPackageName());
		// Requested and granted in the test's own package info, which is what the long-unused
		// feature row checks for.
		self.requestedPermissions = new String[] { "android.permission.READ_LOGS" };
		self.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
		install("org.test.big", 0, now() - 2 * DAY, 900, 0);
		install("org.test.old", 0, now() - 9 * DAY, 100, 0);
		// cache_key names the entry "last", whose value is a list of package:size pairs;
		// org.test.gone is not installed, so only org.test.big can be kept from it.
		context.getSharedPreferences("scan_cache", 0).edit().putString("cache_key", "last")
				.putString("last", "org.test.big:5000;org.test.gone:300").commit();
		// The kept app still holds 7000 bytes of cache, which is what keeps the score below 100.
		cacheSize("org.test.big", 7000);

		VerboseClearActivity activity = Robolectric.buildActivity(VerboseClearActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		// one kept item still holds a cache (score 98), the other is gone from the list
		assertEquals("98", text(activity, R.id.score));
		assertEquals("干净有序", text(activity, R.id.score_label));
		assertEquals(1, activity.appAdapter.getCount());

		activity.findViewById(R.id.first_item).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.result_list).getVisibility());
		// Header heights are raw layout values: 32 while the result list is open, 48 once it is
		// closed again.
		assertEquals(32, activity.firstHeader.getLayoutParams().height);
		activity.findViewById(R.id.first_item).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.result_list).getVisibility());
		assertEquals(48, activity.firstHeader.getLayoutParams().height);
		activity.findViewById(R.id.second_item).performClick();
		ListView features = activity.findViewById(R.id.feature_list);
		assertEquals(View.VISIBLE, features.getVisibility());

		// the scans fill the sample apps: largest app, longest unused app, top traffic
		waitFor(() -> sample(activity, 1) != null && sample(activity, 2) != null && sample(activity, 3) != null);
		assertEquals("org.test.big", sample(activity, 1).getPackageName());
		assertEquals("org.test.old", sample(activity, 3).getPackageName());
		assertNotNull(sample(activity, 2).getIcon());

		// The first feature row starts an intent by action alone; the others start activities, so
		// they are compared by component class name.
		String[] opened = { Intent.ACTION_POWER_USAGE_SUMMARY, AppMemoryActivity.class.getName(),
				AppNetFlowActivity.class.getName(), AppStartUpActivity.class.getName() };
		for (int i = 0; i < opened.length; i++) {
			features.performItemClick(null, i, i);
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(opened[i], i == 0 ? next.getAction() : next.getComponent().getClassName());
		}
		activity.findViewById(R.id.third_item).performClick();
		Intent uninstall = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppUninstallActivity.class.getName(), uninstall.getComponent().getClassName());
		// The third item opens the uninstall screen with "system" set, so it lists system apps as
		// well.
		assertTrue(uninstall.getBooleanExtra("system", false));
	}

	@Test
	public void memoryListSortsByProcessMemoryAndDropsUninstalledApp() {
		install("org.test.small", 0, now(), 10, 0);
		install("org.test.large", 0, now(), 10, 0);
		install("org.test.idle", 0, now(), 10, 0);
		// Only two of the three apps have a running process; org.test.idle has none and gets no
		// row.
		shadowOf(context.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(
				process("org.test.small", 11), process("org.test.large", 12)));
		// PSS is in KB: pid 12 with 3072 KB shows as 3.00MB, and pid 11 with 2 KB as 2.00KB.
		ProcessMemoryShadow.PSS.put(11, 2);
		ProcessMemoryShadow.PSS.put(12, 3072);
		ActivityController<AppMemoryActivity> controller = Robolectric.buildActivity(AppMemoryActivity.class).setup();
		AppMemoryActivity activity = controller.get();
		ShadowLooper.idleMainLooper();

		ListView list = activity.findViewById(R.id.resultText);
		assertRows(list, "large", "3.00MB", "small", "2.00KB");
		assertUninstalledRowLeaves(controller, list, "org.test.large");
	}

	@Test
	public void trafficListShowsRecordedTrafficSorted() {
		install("org.test.video", 0, now(), 10, 0);
		install("org.test.mail", 0, now(), 10, 0);
		// Recorded traffic in bytes: 9 * 1024 * 1024 shows as 9.00MB, and 3000 / 1024 = 2.93 shows
		// as 2.93KB; rows run largest first.
		context.getSharedPreferences("netflow", 0).edit().putLong("org.test.mail", 3000L)
				.putLong("org.test.video", 9 * 1024 * 1024L).commit();
		ActivityController<AppNetFlowActivity> controller = Robolectric.buildActivity(AppNetFlowActivity.class).setup();
		ListView list = controller.get().findViewById(R.id.resultText);
		assertRows(list, "video", "9.00MB", "mail", "2.93KB");
		assertUninstalledRowLeaves(controller, list, "org.test.video");
	}

	@Test
	public void trafficListWithoutRecordMeasuresTheUsersApps() {
		install("org.test.video", 0, now(), 10, 0);
		// A system-flagged app, which the measuring pass leaves out, so only org.test.video is
		// listed.
		install("com.android.phone", ApplicationInfo.FLAG_SYSTEM, now(), 10, 0);
		AppNetFlowActivity activity = Robolectric.buildActivity(AppNetFlowActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		ListView list = activity.findViewById(R.id.resultText);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("org.test.video", ((AppUsage) list.getAdapter().getItem(0)).getId());
	}

	@Test
	public void longUnusedListShowsAppsIdleADayOrMore() {
		// The install times are the only times these apps have; half a day is under the one-day
		// limit, so org.test.recent gets no row.
		install("org.test.recent", 0, now() - DAY / 2, 10, 0);
		install("org.test.week", 0, now() - 7 * DAY, 10, 0);
		install("org.test.month", 0, now() - 30 * DAY, 10, 0);
		ActivityController<AppStartUpActivity> controller = Robolectric.buildActivity(AppStartUpActivity.class).setup();
		ShadowLooper.idleMainLooper();
		ListView list = controller.get().findViewById(R.id.resultText);
		assertRows(list, "month", "Unused for 30 days", "week", "Unused for 7 days");
		assertUninstalledRowLeaves(controller, list, "org.test.month");
	}

	@Test
	public void appMoveFiltersByInstallLocation() throws Exception {
		install("org.test.phone", 0, now(), 10, 0);
		install("org.test.card", ApplicationInfo.FLAG_EXTERNAL_STORAGE, now(), 10, 0);
		// Only created, not started, so the SD-card tab is tapped before the list has loaded.
		ActivityController<AppMoveActivity> controller = Robolectric.buildActivity(AppMoveActivity.class).create();
		AppMoveActivity activity = controller.get();
		assertTrue(activity.findViewById(R.id.tabinstalled).isSelected());
		// the SD-card tab, tapped before the list has loaded
		activity.findViewById(R.id.tabonsdcard).performClick();
		controller.start().resume().visible();
		assertTrue(activity.findViewById(R.id.tabonsdcard).isSelected());
		assertFalse(activity.findViewById(R.id.tabinstalled).isSelected());
		assertNotNull(activity.findViewById(R.id.iv_indicitator).getAnimation());
		ShadowLooper.idleMainLooper();
		// After the load the screen has written a non-empty RemoteTools.jar into its files
		// directory.
		assertTrue(new File(activity.getFilesDir(), "RemoteTools.jar").length() > 0);
		ListView list = activity.findViewById(R.id.trash_list_view);
		// Size 10 from install() is shown as "10B"; FLAG_EXTERNAL_STORAGE places org.test.card on
		// the SD-card tab.
		assertRows(list, "card", "10B");
		activity.findViewById(R.id.tabinstalled).performClick();
		assertRows(list, "phone", "10B");
		activity.findViewById(R.id.tabonsdcard).performClick();
		assertRows(list, "card", "10B");
		// the move itself: the app's details screen, with its storage button
		list.performItemClick(null, 0, 0);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals("package:org.test.card", details.getDataString());
	}

	@Test
	public void uninstallWithoutRootOpensSystemUninstallAndReconcilesOnReturn() {
		install("org.test.notes", 0, now(), 4000, 0);
		install("org.test.game", 0, now(), 6000, 0);
		install("com.android.music", ApplicationInfo.FLAG_SYSTEM, now(), 2000, 0);
		install("com.android.phone", ApplicationInfo.FLAG_SYSTEM, now(), 2000, 0);
		// With the "system" extra the system apps are listed too, except the protected
		// com.android.phone.
		ActivityController<AppUninstallActivity> controller = Robolectric.buildActivity(AppUninstallActivity.class,
				new Intent().putExtra("system", true)).setup();
		AppUninstallActivity activity = controller.get();
		ShadowLooper.idleMainLooper();
		// the protected phone app is left out
		assertEquals("1", text(activity, R.id.system_app_total));
		assertEquals("2", text(activity, R.id.user_app_total));
		// Sum of the three listed apps: 4000 + 6000 + 2000 = 12000 bytes, 12000 / 1024 = 11.72KB.
		assertEquals("11.72KB", text(activity, R.id.apk_data_size));
		assertEquals(View.VISIBLE, activity.systemContainer.getVisibility());
		// The header toggles its section: the first tap hides the user apps, the second shows them
		// again.
		activity.findViewById(R.id.user_app_container).performClick();
		assertEquals(View.GONE, activity.userContainer.getVisibility());
		activity.findViewById(R.id.user_app_container).performClick();

		// the one-time tip
		Dialog tip = ShadowDialog.getLatestDialog();
		tip.findViewById(R.id.positiveButton).performClick();
		assertFalse(tip.isShowing());
		// Dismissing the tip stores "uninstall_tip", so the tip is not shown again.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("uninstall_tip", false));

		check(activity.userContainer, "notes");
		check(activity.userContainer, "game");
		assertEquals(activity.getString(R.string.manager_app_summary_count, 2), text(activity, R.id.result_text));
		activity.uninstallButton.performClick();
		// Each app gets its own uninstall intent; their order is not fixed, so both are compared
		// as a set.
		assertEquals(new HashSet<>(Arrays.asList("package:org.test.game", "package:org.test.notes")),
				new HashSet<>(Arrays.asList(shadowOf(activity).getNextStartedActivity().getDataString(),
						shadowOf(activity).getNextStartedActivity().getDataString())));
		// one is uninstalled there, the user backs out of the other
		packages.deletePackage("org.test.notes");
		// Returning reconciles against the package manager: org.test.notes is gone and its count
		// drops, while org.test.game is still installed and a toast names it.
		controller.pause().resume();
		assertEquals("1", text(activity, R.id.user_app_total));
		assertEquals("game was not uninstalled", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.title_backbtn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void uninstallWithRootRunsBehindTheDialogAndStops() throws Exception {
		install("org.test.notes", 0, now(), 4000, 0);
		install("org.test.game", 0, now(), 6000, 0);
		install("org.test.maps", 0, now(), 1000, 0);
		install("org.test.news", 0, now(), 1000, 0);
		// The tip was already seen and root is allowed, so the removal runs behind the progress
		// dialog without starting any system screen.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("uninstall_tip", true)
				.putInt(RootUtil.ROOT_PERMISSION, RootUtil.ROOT_ALLOWED).commit();
		AppUninstallActivity activity = Robolectric.buildActivity(AppUninstallActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		// Without the "system" extra the system section stays hidden.
		assertEquals(View.GONE, activity.systemContainer.getVisibility());
		check(activity.userContainer, "notes");
		check(activity.userContainer, "game");
		activity.uninstallButton.performClick();
		assertTrue(activity.progressDialog.isShowing());
		waitFor(() -> !activity.progressDialog.isShowing());
		assertEquals("2", text(activity, R.id.user_app_total));
		// 4000 + 6000 = 10000 bytes removed, 10000 / 1024 = 9.77KB.
		assertEquals("9.77KB freed", ShadowToast.getTextOfLatestToast());

		// the button stops a run after the app in hand
		check(activity.userContainer, "maps");
		check(activity.userContainer, "news");
		activity.uninstallButton.performClick();
		// The button reads "stop" only while a run is in progress; tapping it again ends the run
		// after the current app, so only one of maps and news is removed and the count goes from 2
		// to 1.
		waitFor(() -> activity.getString(R.string.stop).equals(text(activity, R.id.apk_clear_btn)));
		activity.uninstallButton.performClick();
		assertEquals(activity.getString(R.string.uninstall_all), text(activity, R.id.apk_clear_btn));
		waitFor(() -> !activity.progressDialog.isShowing());
		assertEquals("1", text(activity, R.id.user_app_total));
	}

	@Test
	public void apkManagerListsDeletesAndInstallsApkFiles() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Files left under the storage root by earlier tests are removed first, so the counts only
		// see the three APKs written here.
		File root = new File(PackageHelper.storageRoot);
		clear(root);
		File newer = write(new File(root, "Download/notes-2.apk"), 3000);
		File same = write(new File(root, "game.apk"), 2000);
		File broken = write(new File(root, "Download/old/broken.apk"), 500);
		install("org.test.notes", 0, now(), 10, 1);
		install("org.test.game", 0, now(), 10, 5);
		// Archive info is set for two files only; broken.apk has none and is reported as damaged.
		packages.setPackageArchiveInfo(newer.getPath(), archive("org.test.notes", 2));
		packages.setPackageArchiveInfo(same.getPath(), archive("org.test.game", 5));
		ActivityController<ApkManagerActivity> controller = Robolectric.buildActivity(ApkManagerActivity.class).setup();
		ApkManagerActivity activity = controller.get();
		ShadowLooper.idleMainLooper();
		// Three files totalling 3000 + 2000 + 500 = 5500 bytes, 5500 / 1024 = 5.37KB.
		assertEquals("3", text(activity, R.id.apk_size));
		assertEquals("5.37KB", text(activity, R.id.apk_data_total));
		// Directories are kept relative to the storage root.
		assertTrue(activity.directories.containsAll(Arrays.asList("/Download", "/Download/old")));
		AppInfo newerItem = item(activity, "notes-2");
		// The archive has versionCode 2 against the installed 1, so it is newer; game.apk matches
		// its installed version 5.
		assertEquals("Newer version, can be installed", newerItem.getVersionName());
		assertTrue(item(activity, "game").isInstalled());
		assertEquals(activity.getString(R.string.apk_damaged), item(activity, "broken.apk").getVersionName());

		ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.list_container_ll)).getChildAt(0);
		check(list, "game");
		check(list, "broken.apk");
		activity.actionButton.performClick();
		assertEquals("1", text(activity, R.id.apk_size));
		// Deleting game.apk and broken.apk frees 2000 + 500 = 2500 bytes, 2500 / 1024 = 2.44KB.
		assertEquals("2.44KB freed", text(activity, R.id.result_text));
		assertFalse(same.exists() || broken.exists());

		// the row popup: install, and the row reads installed on return; then delete
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		list.performItemClick(list.getChildAt(0), 0, 0);
		popupRow(0).performClick();
		// The first popup row starts an install by the APK MIME type.
		assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
		packages.installPackage(archive("org.test.notes", 2));
		// Once version 2 is installed, the resume marks the same item object as installed.
		controller.pause().resume();
		assertEquals("Installed", newerItem.getVersionName());
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The second popup row deletes the file and leaves no APK in the list.
		popupRow(1).performClick();
		assertFalse(newer.exists());
		assertEquals("0", text(activity, R.id.apk_size));
	}

	@Test
	public void apkManagerWithoutStorageShowsItsText() {
		// With storage unmounted, only the empty-storage message is shown; the list, progress bar
		// and bottom bar stay hidden.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ApkManagerActivity activity = Robolectric.buildActivity(ApkManagerActivity.class).setup().get();
		assertEquals(activity.getString(R.string.clean_apk_empty_sdcard), text(activity, R.id.empty_message));
		assertEquals(View.GONE, activity.findViewById(R.id.list_container_ll).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.apk_progressbar1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.bottom_ll).getVisibility());
	}

	@Test
	public void cacheListSortsRefreshesClearsAndOpensDetails() {
		install("org.test.small", 0, now(), 10, 0);
		install("org.test.huge", 0, now(), 10, 0);
		install("org.test.none", 0, now(), 10, 0);
		cacheSize("org.test.small", 2048);
		// larger than 2 GB apart from the other: still sorted first
		cacheSize("org.test.huge", 3L << 30);
		CacheListActivity activity = Robolectric.buildActivity(CacheListActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		ListView list = activity.findViewById(R.id.CacheListView_app);
		assertRows(list, "huge", "Cache: 3.00GB", "small", "Cache: 2.00KB");
		assertEquals("2 apps with cache", text(activity, R.id.textView_time));
		assertEquals(View.GONE, activity.findViewById(R.id.progress_tip).getVisibility());

		// Position 1 is org.test.small; its details screen gets the package as the "pkg" extra.
		list.performItemClick(null, 1, 1);
		assertEquals("org.test.small", shadowOf(activity).getNextStartedActivity().getStringExtra("pkg"));

		// refresh: an app whose cache is gone leaves the list
		shadowOf(context.getSystemService(StorageStatsManager.class)).clearStorageStats();
		cacheSize("org.test.huge", 3L << 30);
		activity.findViewById(R.id.action_button1).performClick();
		ViewGroup tracks = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.quickaction2_tracks);
		// The first entry of the popup opened from action_button1 starts the refresh.
		tracks.getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
		assertRows(list, "huge", "Cache: 3.00GB");

		activity.findViewById(R.id.oneclean_handler).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the clear empties the list and shows the no-cache view.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("1 apps cleared", text(activity, R.id.textView_time));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textView_no_Cache).getVisibility());
	}

	@Test
	public void cacheListResumedDuringTheFirstScanListsEachAppOnce() {
		install("org.test.small", 0, now(), 10, 0);
		cacheSize("org.test.small", 2048);
		List<Runnable> pending = new ArrayList<>();
		// Background tasks are only queued here, so the resume below lands while the first scan
		// has not run yet.
		ShadowPausedAsyncTask.overrideExecutor(pending::add);
		ActivityController<CacheListActivity> controller = Robolectric.buildActivity(CacheListActivity.class).setup();
		// back from another screen while the first scan still runs
		controller.pause().resume();
		// An index loop, because running a task may queue more into the same list, and a for-each
		// over an ArrayList would throw when it grows.
		for (int i = 0; i < pending.size(); i++) {
			pending.get(i).run();
		}
		// Both scans have run, yet org.test.small is listed only once.
		assertRows(controller.get().findViewById(R.id.CacheListView_app), "small", "Cache: 2.00KB");
	}

	@Test
	public void cacheListRecheckDropsAClearedAppWithoutUpsettingTheShownList() {
		install("org.test.small", 0, now(), 10, 0);
		install("org.test.gone", 0, now(), 10, 0);
		cacheSize("org.test.small", 2048);
		cacheSize("org.test.gone", 4096);
		ActivityController<CacheListActivity> controller = Robolectric.buildActivity(CacheListActivity.class).setup();
		ShadowLooper.idleMainLooper();
		ListView list = controller.get().findViewById(R.id.CacheListView_app);
		// one app's cache was cleared in its details screen; back on the list the recheck runs
		shadowOf(context.getSystemService(StorageStatsManager.class)).clearStorageStats();
		// Only org.test.small still has a cache; org.test.gone, shown first on screen, has lost
		// its cache.
		cacheSize("org.test.small", 2048);
		List<Runnable> pending = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(pending::add);
		controller.pause().resume();
		// Only the worker's pass runs; its result is posted but not yet delivered, so the screen
		// still shows both rows.
		pending.get(0).run();
		// the second row on screen is tapped after the worker's pass, before the looper has run
		list.performItemClick(null, 1, 1);
		assertEquals("org.test.small", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("pkg"));
		// assertRows idles the looper first, which delivers the recheck and leaves one row.
		assertRows(list, "small", "Cache: 2.00KB");
	}

	private static long now() {
		return System.currentTimeMillis();
	}

	/** Installs a package whose APK is a file of the given size, with that code size too. */
	private void install(String pkg, int flags, long installed, int size, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.firstInstallTime = installed;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
		info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
		try {
			info.applicationInfo.sourceDir = write(new File(context.getCacheDir(), pkg + ".apk"), size).getPath();
		} catch (IOException e) {
			// Wrapped as an AssertionError so callers need not declare IOException.
			throw new AssertionError(e);
		}
		PackageStats stats = new PackageStats(pkg);
		stats.codeSize = size;
		packages.addPackage(info, stats);
	}

	/**
	 * Package info for an APK file on storage; versionName is derived from the code, so 2 gives
	 * "2.0".
	 */
	private static PackageInfo archive(String pkg, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.versionName = versionCode + ".0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		return info;
	}

	/**
	 * Stats are keyed by package on the default volume for the current user; tests call
	 * clearStorageStats before setting new values.
	 */
	private void cacheSize(String pkg, long bytes) {
		StorageStats stats = new StorageStats();
		stats.cacheBytes = bytes;
		shadowOf(context.getSystemService(StorageStatsManager.class))
				.addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
	}

	/**
	 * A running process whose package list holds just pkg, found through the pid in
	 * ProcessMemoryShadow.PSS.
	 */
	private static ActivityManager.RunningAppProcessInfo process(String pkg, int pid) {
		return new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[] { pkg });
	}

	/**
	 * Creates missing parent directories and fills the file with size zero bytes, so its length
	 * equals size; returns the file so calls can be chained.
	 */
	private static File write(File file, int size) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[size]);
		}
		return file;
	}

	/**
	 * Deletes depth first and keeps dir itself; listFiles gives null for a plain file or a missing
	 * directory, which ends the recursion.
	 */
	private static void clear(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				clear(file);
				file.delete();
			}
		}
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The row index counts from the top of featureItems; a row is null until its scan has filled
	 * it.
	 */
	private static AppInfo sample(VerboseClearActivity activity, int row) {
		return ((FeatureItem) activity.featureItems.get(row)).getAppInfo();
	}

	/**
	 * Matches by display name, not by package; an absent name fails the test with that name as the
	 * message.
	 */
	private static AppInfo item(ApkManagerActivity activity, String name) {
		for (int i = 0; i < activity.apkList.getCount(); i++) {
			AppInfo item = (AppInfo) activity.apkList.getItem(i);
			if (name.equals(item.getName())) {
				return item;
			}
		}
		throw new AssertionError(name);
	}

	/** Name and summary of each row, in order. */
	private static void assertRows(ListView list, String... rows) {
		ShadowLooper.idleMainLooper();
		assertEquals(rows.length / 2, list.getAdapter().getCount());
		for (int i = 0; i < rows.length / 2; i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView name = row.findViewById(R.id.tools_item_name);
			TextView summary = row.findViewById(R.id.tools_item_summary);
			if (name == null) {
				name = row.findViewById(R.id.CacheItem_textView);
				summary = row.findViewById(R.id.CacheItem_textView_size);
			}
			assertEquals(rows[2 * i], name.getText().toString());
			assertEquals(rows[2 * i + 1], summary.getText().toString());
		}
	}

	/** A tapped row opens the app's details; if the app is gone on return, so is its row. */
	private void assertUninstalledRowLeaves(ActivityController<?> controller, ListView list, String pkg) {
		int count = list.getAdapter().getCount();
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals("package:" + pkg, shadowOf(controller.get()).getNextStartedActivity().getDataString());
		controller.pause().resume();
		assertEquals(count, list.getAdapter().getCount());
		packages.deletePackage(pkg);
		controller.pause().resume();
		assertEquals(count - 1, list.getAdapter().getCount());
	}

	/** Ticks the check box of the named row of the list (in the container). */
	private static void check(View listOrContainer, String name) {
		ListView list = listOrContainer instanceof ListView ? (ListView) listOrContainer
				: (ListView) ((ViewGroup) listOrContainer).getChildAt(0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.tools_item_name)).getText().toString())) {
				((CheckBox) row.findViewById(R.id.tools_item_check)).performClick();
				return;
			}
		}
		throw new AssertionError(name);
	}

	/**
	 * Rows of the latest popup window shown in the application, counted from the top.
	 */
	private static View popupRow(int index) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return ((ViewGroup) popup.getContentView().findViewById(R.id.quickaction2_tracks)).getChildAt(index);
	}

	/** Lets the main looper run until the background work has shown its result. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(done.getAsBoolean());
	}
}
