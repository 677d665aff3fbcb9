/*
 * Drives the process manager screen, the keep list, the cache white list and the dashboard boost
 * in Robolectric, against fake installed packages and running processes. A test installs packages
 * with install, registers processes with run (which also stores each pid's memory for the
 * ActivityManager shadow), marks apps as kept if needed, and then opens a screen with start. start
 * drains the paused AsyncTask executor and the main looper twice so the scan and its follow-up UI
 * work are done before any assertion. Shared state is the static pss map, the processes list and
 * the app's preferences; setUp clears the map and fixes the available memory. Work finished on
 * real threads is awaited with waitFor, which polls a condition while moving the looper on.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.data.AppSelectionHelper;
import cn.com.valrerix.android.clearmaster.db.AppCleaner;
import cn.com.valrerix.android.clearmaster.model.AppEntry;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.MemoryUtils;
import cn.com.valrerix.android.clearmaster.util.PrefUtils;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;
import cn.com.valrerix.android.util.RootUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Process manager, keep list, cache white list (issue 5). The dashboard's entry to the process
 * manager and the system detail refresh run in StartTest / StartScreensTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessManagerTest.ShadowProcessMemory.class)
public class ProcessManagerTest {

	/** The memory (PSS, KB) of each running process, as the test set it for its pid. */
	@Implements(ActivityManager.class)
	public static class ShadowProcessMemory extends ShadowActivityManager {
		/**
		 * Keyed by pid, in KB. It is static because Robolectric creates the shadow instance
		 * itself, so the test can only reach it through the class. setUp clears it so values never
		 * leak between tests.
		 */
		static final Map<Integer, Integer> pss = new HashMap<Integer, Integer>();

		/**
		 * Returns one MemoryInfo per pid in the same order as the argument, so callers can pair
		 * them by index. For example, pids {101, 102} after scan give 30000 and 50000.
		 */
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				Integer kb = pss.get(pids[i]);
				// Only otherPss is set, and MemoryInfo.getTotalPss sums the dalvik, native and
				// other PSS, so the total equals the stored KB. A pid with no entry reports 0
				// rather than failing.
				infos[i].otherPss = kb == null ? 0 : kb;
			}
			return infos;
		}
	}

	/**
	 * Byte figures the process list shows for Alpha's 30000 KB and Beta's 50000 KB, that is KB
	 * times 1000. The dashboard test below expects KB times 1024 instead.
	 */
	private static final long ALPHA = 30000L * 1000;
	private static final long BETA = 50000L * 1000;

	/**
	 * AsyncTasks queue here until runAll is called, so each test decides when background work
	 * runs.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	/**
	 * Grows with every run call and is passed whole to setProcesses each time, so processes
	 * registered earlier stay visible.
	 */
	private final List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// This must happen before any screen starts, or the screen's tasks would go to the default
		// executor and run outside the test's control.
		ShadowPausedAsyncTask.overrideExecutor(background);
		ShadowProcessMemory.pss.clear();
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = MemoryUtils.getTotalMemory();
		// Available memory is pinned to a quarter of the real total, so the screens always read
		// the same used share.
		memory.availMem = memory.totalMem / 4;
		shadowOf(am()).setMemoryInfo(memory);
	}

	private ActivityManager am() {
		return (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
	}

	/**
	 * The label and the sourceDir under /data/app let the scan resolve a name and let the keep and
	 * white list screens list the package.
	 */
	private void install(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.sourceDir = "/data/app/" + pkg + "/base.apk";
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * The process is named after its package and has that package as its only pkgList entry, and
	 * the pid also keys its memory. The returned info lets a test change fields such as
	 * importance, after which the test hands the list to the shadow again.
	 */
	private ActivityManager.RunningAppProcessInfo run(int pid, String pkg, int kb) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[] { pkg });
		processes.add(info);
		ShadowProcessMemory.pss.put(pid, kb);
		shadowOf(am()).setProcesses(processes);
		return info;
	}

	/**
	 * Adds an entry that carries only the package name to the keep list, which the scan then
	 * leaves out.
	 */
	private static void keep(Context context, String pkg) {
		AppEntry entry = new AppEntry();
		entry.setPackageName(pkg);
		AppSelectionHelper.addEntry(context, entry);
	}

	/**
	 * Moves the main looper's clock forward and runs everything posted or delayed up to that
	 * point.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	/** Lets worker threads run while the main looper moves on (at most ~6 s). */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each round gives real threads 5 ms of wall time and then runs the results they posted,
		// for at most 300 rounds. If the condition is still false after that, the final assertion
		// fails with "timed out".
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			idle(20);
			Thread.sleep(5);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** What the dashboard reads besides the memory: storage, adb setting (root prompt). */
	private MainActivity dashboard() {
		// Both the data and the external storage report 100000 blocks with 40000 free, so the
		// dashboard's storage readings have non-zero totals.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 40000, 40000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 40000, 40000);
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private <T extends Activity> T start(Class<T> screen) {
		// setup creates, starts and resumes the activity. Its AsyncTasks are only queued at this
		// point.
		T activity = Robolectric.buildActivity(screen).setup().get();
		// The first runAll runs the scan. The 2000 ms idle lets posted and delayed UI steps run,
		// the second runAll catches tasks those steps queued, and the last idle delivers their
		// results. Without the second pass, a task started during the first idle would stay
		// queued.
		background.runAll();
		idle(2000);
		background.runAll();
		idle(100);
		return activity;
	}

	/** Alpha and Beta running; a kept app, an app no longer installed and this app left out. */
	private ProcessManagerActicity scan() {
		install("com.example.alpha", "Alpha");
		install("com.example.beta", "Beta");
		install("com.example.kept", "Kept");
		keep(app, "com.example.kept");
		// The left-out processes have more memory than Alpha and Beta, so if the filtering failed
		// they would sort to the top and break the order checks.
		run(101, "com.example.alpha", 30000);
		run(102, "com.example.beta", 50000);
		run(103, "com.example.kept", 70000);
		run(104, "com.example.gone", 90000);
		run(105, app.getPackageName(), 10000);
		return start(ProcessManagerActicity.class);
	}

	/** Unchecks Alpha, cleans, waits for the result page. */
	private void clean(final ProcessManagerActicity activity) throws InterruptedException {
		// Child 1 is Alpha, because the list is sorted by memory with Beta's 50000 KB above
		// Alpha's 30000 KB. Unchecking it leaves only Beta to be killed.
		activity.processListView.getChildAt(1).findViewById(R.id.cl_adapter_item_check).performClick();
		activity.findViewById(R.id.button_action).performClick();
		// The empty layout becomes visible only once the result page is up.
		waitFor(() -> activity.emptyLayout.getVisibility() == View.VISIBLE);
	}

	private static void swipe(Activity activity, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// Down, a move to the midpoint, then up, 20 ms apart and at a fixed x of 200, so only the
		// vertical direction matters.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, fromY, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, (fromY + toY) / 2, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, toY, 0));
	}

	/**
	 * Searches only attached child views, so the row must already be laid out. It throws
	 * AssertionError rather than returning null.
	 */
	private static View rowWithLabel(ListView list, int labelId, String label) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i), labelId).equals(label)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + label);
	}

	private static List<String> labels(ListView list) {
		List<String> labels = new ArrayList<String>();
		// Reads the adapter instead of the views, so rows that are off screen are counted too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			labels.add(((AppEntry) list.getAdapter().getItem(i)).getLabel());
		}
		return labels;
	}

	@Test
	public void cleanUnderAMinuteAgoShowsStoredPercentInsteadOfScanning() {
		// A clean time of now is inside the one-minute window, so the screen shows the stored 40
		// percent and never creates the adapter.
		PrefUtils.saveLastCleanTime(app, System.currentTimeMillis());
		PrefUtils.saveMemoryPercent(app, 40);
		ProcessManagerActicity activity = start(ProcessManagerActicity.class);
		assertNull(activity.processAdapter);
		assertEquals(View.GONE, activity.scanLayout.getVisibility());
		assertEquals("40%", text(activity, R.id.memory_percent));
		// 30 to 69 percent: the tip shows 125 minus the percent
		assertEquals(app.getString(R.string.memory_rank_tip, "85%"), text(activity, R.id.report_tip));

		// Closing finishes the activity with the push_out exit animation.
		activity.findViewById(R.id.button_close).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(R.anim.push_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void scanListsRunningAppsWithTheirMemoryLeavingKeptOnesOut() {
		ProcessManagerActicity activity = scan();
		List items = activity.processAdapter.getItems();
		// Only Alpha and Beta remain out of the five processes.
		assertEquals(2, items.size());
		// most memory first, pre-checked
		View first = activity.processListView.getChildAt(0);
		View second = activity.processListView.getChildAt(1);
		assertEquals("Beta", text(first, R.id.cl_adapter_item_name));
		assertEquals(SizeFormatter.formatSize(BETA), text(first, R.id.cl_adapter_item_atom));
		assertEquals("Alpha", text(second, R.id.cl_adapter_item_name));
		assertEquals(SizeFormatter.formatSize(ALPHA), text(second, R.id.cl_adapter_item_atom));
		// Index 1 is Alpha, the smaller entry; every row starts checked.
		assertTrue(((AppInfo) items.get(1)).isChecked());
		assertEquals("2", text(activity, R.id.selected_count));
		// 30000 * 1000 + 50000 * 1000 = 80,000,000 bytes.
		assertEquals(SizeFormatter.formatSize(ALPHA + BETA), text(activity, R.id.memory_used));
		// the rows found during the scan, newest last
		assertEquals(2, activity.processContainer.getChildCount());
		assertEquals("Alpha", text(activity.processContainer.getChildAt(0), R.id.tv_item_name));
		// scan over: rings gone, count shown, the button cleans
		assertEquals(View.GONE, activity.ringLayout.getVisibility());
		// Once the scan is over, the label shows the number of processes, 2.
		assertEquals(app.getString(R.string.process_count_text, 2), text(activity, R.id.memory_free_label));
		assertEquals(app.getString(R.string.clean), text(activity, R.id.button_action));
	}

	@Test
	public void aLongListScrollsSoItsLastRowCanBeChecked() {
		// Five apps with 10000 to 50000 KB on pids 101 to 105, so App 1 sorts last at child 4.
		for (int i = 1; i <= 5; i++) {
			install("com.example.app" + i, "App " + i);
			run(100 + i, "com.example.app" + i, 10000 * i);
		}
		ProcessManagerActicity activity = start(ProcessManagerActicity.class);
		View last = activity.processListView.getChildAt(4);
		// Scrolls the list until the whole last row is inside the visible rect; the assertions
		// then check its full height is visible.
		last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight()));
		idle(100);
		Rect shown = new Rect();
		assertTrue(last.getGlobalVisibleRect(shown));
		assertEquals(last.getHeight(), shown.height());
		last.findViewById(R.id.cl_adapter_item_check).performClick();
		idle(100);
		// Unchecking one of the five pre-checked rows leaves 4.
		assertEquals(4, activity.processAdapter.getSelectedItems().size());
	}

	@Test
	public void checkingRowsCountsTheSelection() {
		ProcessManagerActicity activity = scan();
		// Row 0 is Beta. Unchecking it leaves one selection, and its icon switches to
		// cmm_unselect.
		activity.processListView.getChildAt(0).findViewById(R.id.cl_adapter_item_check).performClick();
		idle(100);
		assertEquals(app.getString(R.string.freed_capacity, 1), text(activity, R.id.memory_free_label));
		assertEquals(1, activity.processAdapter.getSelectedItems().size());
		ImageView check = (ImageView) activity.processListView.getChildAt(0).findViewById(R.id.cl_adapter_item_check);
		assertEquals(R.drawable.cmm_unselect, shadowOf(check.getDrawable()).getCreatedFromResId());

		// A second click checks the row again, which restores the count to 2.
		check.performClick();
		idle(100);
		assertEquals(app.getString(R.string.freed_capacity, 2), text(activity, R.id.memory_free_label));
	}

	@Test
	public void cleanKillsTheCheckedProcessesAndShowsTheFreedMemory() throws Exception {
		ProcessManagerActicity activity = scan();
		clean(activity);
		// Only Beta's pid 102 is killed. Alpha was unchecked by clean.
		assertTrue(ShadowProcess.wasKilled(102));
		assertFalse(ShadowProcess.wasKilled(101));
		// The shadow records the last package passed to killBackgroundProcesses.
		assertEquals("com.example.beta", shadowOf(am()).getBackgroundPackage());
		assertEquals(SizeFormatter.formatSize(BETA), text(activity, R.id.sdcard));
		// Integer KB arithmetic: 50,000,000 / 1024 = 48828, times 100, divided by the total memory
		// in KB, with the fraction dropped at each step.
		int percent = (int) (BETA / 1024 * 100 / (MemoryUtils.getTotalMemory() / 1024));
		assertEquals(percent + "%", text(activity, R.id.progress_result));
		assertEquals(app.getString(R.string.clean_success, SizeFormatter.formatSize(BETA)),
				text(activity, R.id.memory_free_label));
		// The stored percent is the screen's earlier percent minus the freed share.
		assertEquals(activity.memoryPercent - percent, PrefUtils.getMemoryPercent(app));
		// The clean time is stored as now, so reopening within a minute takes the stored-percent
		// path tested above.
		assertTrue(System.currentTimeMillis() - PrefUtils.getLastCleanTime(app, 0L) < 60000L);
		assertEquals(BETA, PreferenceManager.getDefaultSharedPreferences(app).getLong("cleaned_size", 0L));
		assertEquals("memory_down", shadowOf(app).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void stopButtonEndsTheScan() {
		install("com.example.alpha", "Alpha");
		run(101, "com.example.alpha", 30000);
		// Built without start, so the executor has not run: the scan is still in progress and the
		// button reads stop.
		ProcessManagerActicity activity = Robolectric.buildActivity(ProcessManagerActicity.class).setup().get();
		assertEquals(app.getString(R.string.stop), text(activity, R.id.button_action));
		activity.findViewById(R.id.button_action).performClick();
		assertEquals(app.getString(R.string.clean), text(activity, R.id.button_action));
		// After stop, running the queued tasks adds no rows: the adapter stays empty and the list
		// stays invisible.
		background.runAll();
		idle(2000);
		assertEquals(0, activity.processAdapter.getCount());
		assertEquals(View.INVISIBLE, activity.processListView.getVisibility());
	}

	@Test
	public void rowPopupKillsOneOrKeepsIt() {
		ProcessManagerActicity activity = scan();
		// with root granted the kill also goes to the root shell (the su stand-in)
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(RootUtil.ROOT_PERMISSION, RootUtil.ROOT_ALLOWED).commit();
		// Row 0 is Beta. Popup row 0 kills it, closes the popup, shows a toast with the freed
		// size, and drops Beta from the list and the totals.
		PopupWindow popup = openPopup(activity, 0);
		ViewGroup rows = (ViewGroup) popup.getContentView().findViewById(R.id.quickaction2_tracks);
		assertEquals(app.getString(R.string.kill_process), text(rows.getChildAt(0), R.id.quickaction2_title));
		rows.getChildAt(0).performClick();
		assertFalse(popup.isShowing());
		assertTrue(ShadowProcess.wasKilled(102));
		assertEquals(app.getString(R.string.process_freed, SizeFormatter.formatSize(BETA)), ShadowToast.getTextOfLatestToast());
		assertEquals(1, activity.processAdapter.getCount());
		assertEquals("1", text(activity, R.id.selected_count));
		assertEquals(SizeFormatter.formatSize(ALPHA), text(activity, R.id.memory_used));
		assertEquals(BETA, PreferenceManager.getDefaultSharedPreferences(app).getLong("cleaned_size", 0L));

		// Row 0 is now Alpha. Popup row 1 puts it on the keep list without killing it, which
		// empties the list.
		popup = openPopup(activity, 0);
		rows = (ViewGroup) popup.getContentView().findViewById(R.id.quickaction2_tracks);
		assertEquals(app.getString(R.string.ignore), text(rows.getChildAt(1), R.id.quickaction2_title));
		rows.getChildAt(1).performClick();
		assertTrue(AppSelectionHelper.isIgnored(app, "com.example.alpha"));
		assertFalse(ShadowProcess.wasKilled(101));
		assertEquals(0, activity.processAdapter.getCount());
		assertEquals("0", text(activity, R.id.selected_count));
	}

	private PopupWindow openPopup(ProcessManagerActicity activity, int position) {
		// Idling first completes the layout, so the child at position exists before the click. The
		// id passed equals the position.
		idle(100);
		activity.processListView.performItemClick(activity.processListView.getChildAt(position), position, position);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	@Test
	public void resultPageOpensTipAndStoreLinksSwipesAndCloses() throws Exception {
		final ProcessManagerActicity activity = scan();
		clean(activity);
		// Parallel arrays indexed by the tipIndex the activity chose: the header shows that tip's
		// title, and the detail row opens the matching screen.
		int[] titles = { R.string.tip_daily_title, R.string.tip_system_title, R.string.tip_storage_title,
				R.string.tip_appman_title };
		Class<?>[] screens = { DailyClearActivity.class, SystemDetailActivity.class, StorageSpaceActivity.class,
				AppManActivity.class };
		assertEquals(app.getString(titles[activity.tipIndex]), text(activity, R.id.header_title));
		activity.findViewById(R.id.ll_detail).performClick();
		assertEquals(screens[activity.tipIndex].getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		assertEquals(app.getString(R.string.rec_uc_name), text(activity, R.id.item_text_three));
		// Link views and the store package ids they must open, in the same order. The prefix check
		// allows extra query parameters after the id.
		int[] links = { R.id.ll_play_link_one, R.id.ll_play_link_two, R.id.ll_dolphin_link };
		String[] ids = { "id=com.necta.wifimousefree", "id=com.UCMobile.intl", "id=com.dolphin.browser.express.web" };
		for (int i = 0; i < links.length; i++) {
			activity.findViewById(links[i]).performClick();
			Intent store = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?" + ids[i]));
		}

		// swipe up: the ring view closes and the list takes the screen; swipe down: back
		swipe(activity, 600, 100);
		// Swiping up shrinks contentLayout to height 0. The change is not immediate, so the test
		// waits for it while the looper runs.
		waitFor(() -> activity.contentLayout.getLayoutParams().height == 0);
		assertEquals(app.getString(R.string.title_details), text(activity, R.id.title_name));
		swipe(activity, 100, 600);
		// Swiping down restores the height saved in contentHeight.
		waitFor(() -> activity.contentLayout.getLayoutParams().height == activity.contentHeight);
		assertEquals(app.getString(R.string.title_process_manage), text(activity, R.id.title_name));

		// Tapping the title bar finishes the screen.
		activity.findViewById(R.id.title_bar).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void keepListShowsKeptAppsFirstAndTogglesThem() {
		// Installed out of label order, with only Zed kept. The expected order Zed, Alpha, Beta
		// puts kept apps first and sorts the rest by label, not by install order.
		install("com.example.beta", "Beta");
		install("com.example.alpha", "Alpha");
		install("com.example.zed", "Zed");
		keep(app, "com.example.zed");
		AppKeepActivity activity = start(AppKeepActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.keep_list_listview);
		assertEquals(Arrays.asList("Zed", "Alpha", "Beta"), labels(list));
		assertTrue(((CheckBox) rowWithLabel(list, R.id.app_name, "Zed").findViewById(R.id.app_select)).isChecked());

		CheckBox alpha = (CheckBox) rowWithLabel(list, R.id.app_name, "Alpha").findViewById(R.id.app_select);
		// Checking the box adds Alpha to the keep list.
		alpha.performClick();
		assertTrue(alpha.isChecked());
		assertTrue(AppSelectionHelper.isIgnored(app, "com.example.alpha"));
		// a tap on the row toggles as well
		rowWithLabel(list, R.id.app_name, "Zed").performClick();
		// Tapping Zed's row removes it from the keep list again.
		assertFalse(AppSelectionHelper.isIgnored(app, "com.example.zed"));
	}

	@Test
	public void cacheWhiteListShowsListedAppsFirstAndTogglesThem() {
		install("com.example.alpha", "Alpha");
		install("com.example.beta", "Beta");
		// Only Beta is on the white list, so it is listed ahead of Alpha.
		AppCleaner.addToWhiteList(app, "com.example.beta");
		CacheWhiteActivity activity = start(CacheWhiteActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.cache_whitelist_listview);
		assertEquals(Arrays.asList("Beta", "Alpha"), labels(list));

		// The checkbox adds Alpha to the white list, and a tap on Beta's row takes Beta off it.
		rowWithLabel(list, R.id.app_name, "Alpha").findViewById(R.id.app_select).performClick();
		assertTrue(AppCleaner.getWhiteList(app).contains("com.example.alpha"));
		rowWithLabel(list, R.id.app_name, "Beta").performClick();
		assertFalse(AppCleaner.getWhiteList(app).contains("com.example.beta"));
		// the white list only: the process keep list is left alone
		assertFalse(AppSelectionHelper.isIgnored(app, "com.example.beta"));
	}

	@Test
	public void firstRunSeedsTheKeepList() throws Exception {
		// A fake home launcher resolves for MAIN/HOME, and the default input method setting names
		// a component whose package part is com.example.ime. Both are expected in the seeded keep
		// list.
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "com.example.launcher";
		home.activityInfo.name = "com.example.launcher.Home";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		Settings.Secure.putString(app.getContentResolver(), "default_input_method", "com.example.ime/.Ime");
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		MainActivity main = dashboard();
		// The dashboard sets initKeep once seeding has finished on its worker thread.
		waitFor(() -> prefs.getBoolean("initKeep", false));
		List<String> kept = AppSelectionHelper.getPackageNames(app);
		assertTrue(kept.containsAll(Arrays.asList(main.whiteList)));
		assertTrue(kept.contains("com.example.launcher"));
		assertTrue(kept.contains("com.example.ime"));
		// The count must be exactly the built-in list plus the two, so nothing is added twice and
		// nothing else gets in.
		assertEquals(main.whiteList.length + 2, kept.size());
	}

	@Test
	public void dashboardBoostCountsTheFreedMemory() throws Exception {
		// A cached process is what the boost kills. The list is handed to the shadow again after
		// the importance change.
		run(201, "com.example.game", 40000).importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(am()).setProcesses(processes);
		final MainActivity main = dashboard();
		// Lets the dashboard read its memory before the usage is sampled.
		idle(2000);
		int usage = main.getMemoryUsage();
		main.findViewById(R.id.iv_main_button).performClick();
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		waitFor(() -> prefs.getLong("total_cleaned_size", 0L) > 0);
		// 40000 KB * 1024 = 40,960,000 bytes.
		long freed = 40000L * 1024;
		assertEquals(SizeFormatter.formatSize(freed), main.cleanedSizeText);
		assertEquals(freed, prefs.getLong("cleaned_size", 0L));
		assertEquals(freed, prefs.getLong("total_cleaned_size", 0L));
		// a freed share of 3 % or less is shown as 2 + 1.3 times it
		int share = (int) (100L * freed / MemoryUtils.getTotalMemory());
		assertTrue(share <= 3);
		// For example, a share of 1 subtracts 2 + 1 = 3 points, and a share of 3 subtracts 2 + 3 =
		// 5, since 3.9 is truncated to 3.
		assertEquals(usage - (2 + (int) (share * 1.3D)), PrefUtils.getMemoryPercent(app));
		assertEquals("memory_down", shadowOf(app).getBroadcastIntents().get(0).getAction());
	}
}
