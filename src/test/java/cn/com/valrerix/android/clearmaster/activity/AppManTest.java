/*
 * Robolectric tests drive the app manager screen through its views and adapters: the
 * installed-apps tab (a ListView on the first page view) and the APK tab (an ExpandableListView
 * with a group of parsed packages and a group of damaged files). Each test first builds its world:
 * packages registered with the shadow package manager, files written under
 * PackageHelper.storageRoot, and sometimes the root permission in the default shared preferences.
 * It then opens the activity and idles the main looper so the scan results reach the lists.
 * Helpers read rows straight from the adapters, click popup rows by their title, and walk the
 * ClearResultActivity confirm screen, whose result the test hands back with receiveResult. The
 * root uninstall is the one path that leaves the main thread, so that test polls.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.PackageHelper;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;
import cn.com.valrerix.android.util.RootUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App manager (issue 6): installed apps and APK files, sort, search, uninstall, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManTest {
	/**
	 * The Robolectric application; install() writes APK files into its cache dir, and the root
	 * tests write the root permission into its default preferences.
	 */
	private Context context;
	/**
	 * Shadow of the real package manager: packages added here are what the installed-apps scan
	 * finds, and deletePackage here simulates a confirmed system uninstall.
	 */
	private ShadowPackageManager packages;

	/**
	 * The executor override only affects tasks started after it, so it must come before any test
	 * builds AppManActivity; otherwise the scans would wait on the paused background executor.
	 */
	@Before
	public void setUp() {
		// the two scans run in place; their results reach the screen when the main looper idles
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		context = RuntimeEnvironment.getApplication();
		packages = shadowOf(context.getPackageManager());
		// the storage folder the program keeps for the whole run: start each test with it empty
		clear(new File(PackageHelper.storageRoot));
	}

	@Test
	public void opensFromDashboardAndBanners() {
		// Both volumes get StatFs numbers before MainActivity is built, so its setup can query
		// them; the test then expects four entry points to start AppManActivity.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 40000, 40000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 40000, 40000);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_main_app).performClick();
		assertOpened(main);
		main.findViewById(R.id.ib_main_files).performClick();
		assertOpened(main);
		ProcessManagerActicity process = Robolectric.buildActivity(ProcessManagerActicity.class).setup().get();
		// Tip 3 is the one whose detail link leads to the app manager; DailyClearTest uses tip 0
		// for the junk screen.
		process.tipIndex = 3;
		process.findViewById(R.id.ll_detail).performClick();
		assertOpened(process);
		DailyClearActivity daily = Robolectric.buildActivity(DailyClearActivity.class).setup().get();
		// Banner type 2 is the index whose click is expected to open the app manager.
		daily.bannerType = 2;
		daily.findViewById(R.id.ll_tuijian_page).performClick();
		assertOpened(daily);
	}

	/**
	 * Of the three packages, only the plain system app is expected to be hidden; an updated system
	 * app counts as a user app. The default name order puts Maps before Notes, so row 1 is Notes.
	 */
	@Test
	public void installedTabShowsUserApps() throws Exception {
		install("com.t.notes", "Notes", 2048, "2020-05-06", 0);
		install("com.t.sys", "Sys", 10, "2020-01-01", ApplicationInfo.FLAG_SYSTEM);
		install("com.t.maps", "Maps", 10, "2020-01-01",
				ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
		AppManActivity a = open();
		assertEquals(Arrays.asList("Maps", "Notes"), names(a));
		assertEquals("Total:   2", text(a, R.id.summary));
		assertEquals("Name", text(a, R.id.sort_label));
		View row = row(a, 1);
		assertEquals("Notes", ((TextView) row.findViewById(R.id.apk_name)).getText().toString());
		// The row size is the APK file's length (install() writes exactly 2048 bytes) passed
		// through SizeFormatter; the date is the file's last-modified day.
		assertEquals(SizeFormatter.formatSize(2048), ((TextView) row.findViewById(R.id.apk_size)).getText().toString());
		assertEquals("2020-05-06", ((TextView) row.findViewById(R.id.apk_date)).getText().toString());
		assertNotNull(((android.widget.ImageView) row.findViewById(R.id.apk_icon)).getDrawable());
		CheckBox box = (CheckBox) row.findViewById(R.id.apk_select);
		assertFalse(box.isChecked());
		// A click anywhere on the row toggles both the visible checkbox and the AppInfo's checked
		// flag, which the action button later reads.
		row.performClick();
		assertTrue(box.isChecked());
		assertTrue(((AppInfo) a.appAdapter.getItem(1)).isChecked());
	}

	/**
	 * The sizes run Beta largest, Gamma, alpha smallest, and the dates run alpha newest, Gamma,
	 * Beta oldest. So Size and Date both sort descending, and Name ignores case ("alpha" comes
	 * before "Beta").
	 */
	@Test
	public void sortsByNameSizeAndDate() throws Exception {
		install("com.t.beta", "Beta", 3000, "2021-01-01", 0);
		install("com.t.alpha", "alpha", 1000, "2023-01-01", 0);
		install("com.t.gamma", "Gamma", 2000, "2022-01-01", 0);
		AppManActivity a = open();
		assertEquals(Arrays.asList("alpha", "Beta", "Gamma"), names(a));
		sortBy(a, "Size");
		assertEquals(Arrays.asList("Beta", "Gamma", "alpha"), names(a));
		assertEquals("Size", text(a, R.id.sort_label));
		sortBy(a, "Date");
		assertEquals(Arrays.asList("alpha", "Gamma", "Beta"), names(a));
		sortBy(a, "Name");
		assertEquals(Arrays.asList("alpha", "Beta", "Gamma"), names(a));
	}

	@Test
	public void searchesByLabelAndPinyin() throws Exception {
		// The letters "wx" can only reach this Chinese label through its pinyin, while one of its
		// own characters matches directly; "ote" checks plain substring matching of a Latin label.
		install("com.t.wx", "微信", 10, "2020-01-01", 0);
		install("com.t.weather", "Weather", 10, "2020-01-01", 0);
		install("com.t.notes", "Notes", 10, "2020-01-01", 0);
		AppManActivity a = open();
		// The same button opens the search bar and, when pressed again, closes it; while the bar
		// is open the sort header layout is hidden.
		a.findViewById(R.id.clear_search_button).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_bar).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.mainLayout).getVisibility());
		search(a, "wx");
		assertEquals(Arrays.asList("微信"), names(a));
		search(a, "信");
		assertEquals(Arrays.asList("微信"), names(a));
		search(a, "ote");
		assertEquals(Arrays.asList("Notes"), names(a));
		search(a, "xyz");
		assertEquals(0, names(a).size());
		assertEquals(View.VISIBLE, a.findViewById(R.id.empty_text).getVisibility());
		assertEquals("No matching apps", text(a, R.id.empty_text));
		// menuButton clears the query, which restores all three rows and hides the empty-result
		// text.
		a.findViewById(R.id.menuButton).performClick();
		assertEquals("", text(a, R.id.search_input));
		assertEquals(3, names(a).size());
		assertEquals(View.GONE, a.findViewById(R.id.empty_text).getVisibility());
		a.findViewById(R.id.clear_search_button).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.search_bar).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.mainLayout).getVisibility());
	}

	/**
	 * Without the root preference, each selected package gets its own ACTION_DELETE screen. The
	 * start order is not fixed, so the data strings are sorted before they are compared.
	 */
	@Test
	public void uninstallsWithoutRootThroughTheSystemScreens() throws Exception {
		install("com.t.a", "A", 10, "2020-01-01", 0);
		install("com.t.b", "B", 10, "2020-01-01", 0);
		install("com.t.c", "C", 10, "2020-01-01", 0);
		ActivityController<AppManActivity> controller = Robolectric.buildActivity(AppManActivity.class).setup();
		AppManActivity a = controller.get();
		idle();
		// Name order is A, B, C, so rows 0 and 2 select A and C.
		row(a, 0).performClick();
		row(a, 2).performClick();
		a.findViewById(R.id.actionButton).performClick();
		List<String> screens = new ArrayList<>();
		for (Intent delete; (delete = shadowOf(a).getNextStartedActivity()) != null;) {
			assertEquals(Intent.ACTION_DELETE, delete.getAction());
			screens.add(delete.getDataString());
		}
		Collections.sort(screens);
		assertEquals(Arrays.asList("package:com.t.a", "package:com.t.c"), screens);
		// the user confirms only the first one
		packages.deletePackage("com.t.a");
		// The list is rebuilt only when the screen comes back to the front. Pausing and resuming
		// rescans, so C, which was left unconfirmed, stays while A goes.
		controller.pause().resume();
		idle();
		assertEquals(Arrays.asList("B", "C"), names(a));
	}

	@Test
	public void uninstallsWithRootAfterTheConfirmScreen() throws Exception {
		// Stored as an int in the default preferences; the screen is expected to read it when the
		// action button is pressed, choosing the confirm-screen path over system screens.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt(RootUtil.ROOT_PERMISSION, RootUtil.ROOT_ALLOWED).commit();
		install("com.t.a", "A", 10, "2020-01-01", 0);
		install("com.t.b", "B", 10, "2020-01-01", 0);
		install("com.t.c", "C", 10, "2020-01-01", 0);
		install("com.t.d", "D", 10, "2020-01-01", 0);
		AppManActivity a = open();
		row(a, 0).performClick();
		row(a, 1).performClick();
		row(a, 2).performClick();
		// Cancel changes nothing
		ShadowActivity.IntentForResult request = confirm(a, 69, R.id.clear_cancel, Activity.RESULT_CANCELED);
		shadowOf(a).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(4, names(a).size());
		request = confirm(a, 69, R.id.clear_ok, Activity.RESULT_OK);
		shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
		// The loading dialog shows at once on OK, which proves the uninstalls run on another
		// thread.
		assertTrue(a.loadingDialog.isShowing());
		// the root shell (the su stand-in) takes each uninstall; rows leave as each one ends
		for (int i = 0; i < 100 && a.loadingDialog.isShowing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		}
		assertFalse(a.loadingDialog.isShowing());
		assertEquals(Arrays.asList("D"), names(a));
		assertEquals("Done", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The APK tab reads external storage only when it is mounted. Three files are written, but the
	 * copy under DCIM is expected to be skipped, so the total is 2: one valid and one damaged.
	 */
	@Test
	public void apkTabListsValidAndBrokenFiles() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// apk() copies a real package, so its label and version come from that package, not from
		// the file name.
		File valid = apk("Download/cleaner.apk");
		File broken = write("games/broken.apk", "not an apk".getBytes());
		apk("DCIM/photo.apk");
		AppManActivity a = open();
		a.findViewById(R.id.raBtnApk).performClick();
		assertEquals(1, a.currentTab);
		assertEquals(1, a.viewPager.getCurrentItem());
		assertEquals("Delete", text(a, R.id.actionButton));
		assertEquals("Total:   2", text(a, R.id.summary));
		assertEquals(2, a.groupAdapter.getGroupCount());
		assertEquals(1, a.groupAdapter.getChildrenCount(0));
		// Group 0 holds parsed packages; the child carries the manifest label, version name, the
		// file length as size, and the absolute path later used for installing and deleting.
		AppInfo app = (AppInfo) a.groupAdapter.getChild(0, 0);
		assertEquals("Clear Master", app.getName());
		assertEquals("1.0", app.getVersionName());
		assertEquals(valid.length(), app.getSize());
		assertEquals(valid.getAbsolutePath(), app.getPath());
		assertEquals(1, a.groupAdapter.getChildrenCount(1));
		AppInfo bad = (AppInfo) a.groupAdapter.getChild(1, 0);
		// Bytes that do not parse as a package land in group 1 under a fixed damaged-package name,
		// still sized by file length.
		assertEquals("Damaged package", bad.getName());
		assertEquals(broken.length(), bad.getSize());
		assertEquals("Clear Master", ((TextView) childRow(a, 0, 0).findViewById(R.id.child_name)).getText().toString());
		assertEquals("Damaged package", ((TextView) childRow(a, 1, 0).findViewById(R.id.child_name)).getText().toString());
	}

	@Test
	public void apkSearchWithNoMatchThenErasedShowsTheListAgain() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		apk("Download/cleaner.apk");
		AppManActivity a = open();
		a.findViewById(R.id.raBtnApk).performClick();
		a.findViewById(R.id.clear_search_button).performClick();
		search(a, "xyz");
		// With no match the whole expandable list is hidden, not just emptied; clearing the query
		// must bring it back with its children.
		assertEquals(View.GONE, a.expandableList.getVisibility());
		a.findViewById(R.id.menuButton).performClick();
		assertEquals(View.VISIBLE, a.expandableList.getVisibility());
		assertEquals(1, a.groupAdapter.getChildrenCount(0));
	}

	@Test
	public void apkRowsOpenDeleteAndBatchDelete() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File first = apk("Download/a.apk");
		File second = apk("Download/b.apk");
		File broken = write("x/broken.apk", new byte[] { 1, 2, 3 });
		AppManActivity a = open();
		a.findViewById(R.id.raBtnApk).performClick();
		idle();
		// both valid files carry one label: find each row by its file
		int firstRow = first.getAbsolutePath().equals(((AppInfo) a.groupAdapter.getChild(0, 0)).getPath()) ? 0 : 1;
		clickChild(a, 0, firstRow);
		clickPopupItem("Install");
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// Install hands the file to the system through ACTION_VIEW with the package-archive MIME
		// type and a file URI of the exact path.
		assertEquals("application/vnd.android.package-archive", open.getType());
		assertEquals(first.getAbsolutePath(), open.getData().getPath());
		clickChild(a, 0, 1 - firstRow);
		clickPopupItem("Delete");
		// A single-row delete removes the file at once, without a confirm screen.
		assertFalse(second.exists());
		assertEquals(1, a.groupAdapter.getChildrenCount(0));
		// The total still counts the remaining valid file and the damaged one: 3 files minus 1
		// deleted is 2.
		assertEquals("Total:   2", text(a, R.id.summary));
		// batch: the valid file and the broken one, after the confirm screen
		idle();
		childRow(a, 0, 0).findViewById(R.id.child_check).performClick();
		idle();
		childRow(a, 1, 0).findViewById(R.id.child_check).performClick();
		// Request code 70 marks the delete confirm (69 is uninstall); deleting happens inside
		// receiveResult, since the files are checked right after it with no idling.
		ShadowActivity.IntentForResult request = confirm(a, 70, R.id.clear_ok, Activity.RESULT_OK);
		shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertFalse(first.exists());
		assertFalse(broken.exists());
		assertEquals(0, a.groupAdapter.getChildrenCount(0));
		assertEquals(0, a.groupAdapter.getChildrenCount(1));
	}

	@Test
	public void emptyListsAndNothingSelected() throws Exception {
		// With no packages installed, the tab shows zero rows and the summary reads zero.
		AppManActivity a = open();
		assertEquals(0, names(a).size());
		assertEquals("Total:   0", text(a, R.id.summary));
		// With nothing ticked, the action button only toasts; no uninstall screen is started.
		a.findViewById(R.id.actionButton).performClick();
		assertEquals("Please select items first", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		// storage not mounted: the APK tab has no rows
		a.findViewById(R.id.raBtnApk).performClick();
		assertEquals("Total:   0", text(a, R.id.summary));
		ShadowToast.reset();
		a.findViewById(R.id.actionButton).performClick();
		assertEquals("Please select items first", ShadowToast.getTextOfLatestToast());
		// with root, tab 0 shows the same toast instead of the confirm screen
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt(RootUtil.ROOT_PERMISSION, RootUtil.ROOT_ALLOWED).commit();
		// Switching back to tab 0 with root set must still check the selection before starting the
		// confirm screen.
		a.findViewById(R.id.raBtnApp).performClick();
		ShadowToast.reset();
		a.findViewById(R.id.actionButton).performClick();
		assertEquals("Please select items first", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).getNextStartedActivityForResult());
	}

	// ---- helpers

	private static void assertOpened(Activity from) {
		// Pops one intent from the started-activities queue, so consecutive calls check
		// consecutive starts; if nothing was started, next is null and the test fails.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(AppManActivity.class.getName(), next.getComponent().getClassName());
	}

	private static void idle() {
		// Runs main-looper tasks due within the next 100 ms of shadow clock time, which delivers
		// the results the inline scans posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private AppManActivity open() {
		// setup() runs create, start and resume; the scans run inline because of the executor
		// override, and idle() then shows their results.
		AppManActivity a = Robolectric.buildActivity(AppManActivity.class).setup().get();
		idle();
		return a;
	}

	/** An installed package whose APK file has the given size and date. */
	private void install(String pkg, String label, int size, String day, int flags) throws Exception {
		// A real file, so that the size and date the screen shows come from sourceDir.
		File file = new File(context.getCacheDir(), pkg + ".apk");
		// Zero bytes of the given length, so the file length equals size.
		Files.write(file.toPath(), new byte[size]);
		// Local midnight of the given day plus 12 hours keeps the timestamp well inside that day
		// when the screen formats it again.
		file.setLastModified(new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime() + 12 * 3600 * 1000L);
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "1";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		// Both source paths point at the same file.
		info.applicationInfo.sourceDir = file.getPath();
		info.applicationInfo.publicSourceDir = file.getPath();
		info.applicationInfo.flags = flags;
		info.applicationInfo.enabled = true;
		packages.installPackage(info);
	}

	private static void clear(File dir) {
		// listFiles is null for plain files and for missing folders, which ends the recursion.
		// Contents are deleted depth first, and dir itself is kept.
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			clear(files[i]);
			files[i].delete();
		}
	}

	private static File write(String path, byte[] bytes) throws Exception {
		// Paths are relative to the storage root that setUp empties, and missing parent folders
		// are created first.
		File file = new File(PackageHelper.storageRoot, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes);
		return file;
	}

	/** A real APK: the resource package aapt made for this program (label "Clear Master", version 1.0). */
	private static File apk(String path) throws Exception {
		// The test config properties on the classpath give, under android_resource_apk, the path
		// of the program's resource APK, which is a parseable package; its bytes are copied to
		// path.
		Properties config = new Properties();
		try (InputStream in = AppManTest.class.getClassLoader()
				.getResourceAsStream("com/android/tools/test_config.properties")) {
			config.load(in);
		}
		return write(path, Files.readAllBytes(Paths.get(config.getProperty("android_resource_apk"))));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static List<String> names(AppManActivity a) {
		// Reads the adapter rather than laid-out rows, so it reflects the current sort and filter
		// even for rows off screen.
		ListView list = (ListView) ((View) a.pageViews.get(0)).findViewById(R.id.install_apps_listview);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((AppInfo) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	private static View row(AppManActivity a, int position) {
		ListView list = (ListView) ((View) a.pageViews.get(0)).findViewById(R.id.install_apps_listview);
		// A null convertView makes the adapter inflate a fresh row bound to that position; clicks
		// on it reach the same listeners a shown row has.
		return list.getAdapter().getView(position, null, list);
	}

	private static View childRow(AppManActivity a, int group, int child) {
		ExpandableListView list = a.expandableList;
		// Converts group and child to a flat position, then subtracts the first visible position
		// to index the laid-out children; getChildAt returns null if that row is not laid out.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		return list.getChildAt(flat - list.getFirstVisiblePosition());
	}

	private static void clickChild(AppManActivity a, int group, int child) {
		ExpandableListView list = a.expandableList;
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		// Passes the flat position and its id as a real tap would, so the list's child-click
		// listener fires.
		list.performItemClick(childRow(a, group, child), flat, list.getItemIdAtPosition(flat));
	}

	private static void search(AppManActivity a, String query) {
		((TextView) a.findViewById(R.id.search_input)).setText(query);
	}

	private static void sortBy(AppManActivity a, String title) {
		// The header opens the sort popup, and its row is then chosen by title.
		a.findViewById(R.id.header_layout).performClick();
		clickPopupItem(title);
	}

	/** Clicks the row of the shown popup menu whose title is the given text. */
	private static void clickPopupItem(String title) {
		// The popup's rows are the children of the quickaction2_tracks view; a missing title fails
		// the test instead of silently doing nothing.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup tracks = (ViewGroup) popup.getContentView().findViewById(R.id.quickaction2_tracks);
		for (int i = 0; i < tracks.getChildCount(); i++) {
			View item = tracks.getChildAt(i);
			if (title.equals(((TextView) item.findViewById(R.id.quickaction2_title)).getText().toString())) {
				item.performClick();
				return;
			}
		}
		throw new AssertionError("no popup item " + title);
	}

	/** Presses the action button, opens the confirm screen it asks for and presses one of its buttons. */
	private static ShadowActivity.IntentForResult confirm(AppManActivity a, int requestCode, int button,
			int resultCode) {
		// The confirm screen is built from the very intent that was started, a button is pressed,
		// and the screen must finish with the expected result code. The request is returned so the
		// caller can feed that result back to the app manager.
		a.findViewById(R.id.actionButton).performClick();
		ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ClearResultActivity.class.getName(), request.intent.getComponent().getClassName());
		assertEquals(requestCode, request.requestCode);
		ClearResultActivity confirm = Robolectric.buildActivity(ClearResultActivity.class, request.intent).setup().get();
		confirm.findViewById(button).performClick();
		assertTrue(confirm.isFinishing());
		assertEquals(resultCode, shadowOf(confirm).getResultCode());
		return request;
	}
}
