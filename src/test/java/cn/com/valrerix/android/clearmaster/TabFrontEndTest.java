/*
 * Robolectric tests for the tab host, its five tab screens, the toolbox, the privacy entries,
 * DialogActivity and MenuOptionUtil. setUp gives every test the application context, the default
 * preferences and a mounted external storage root. It also makes AsyncTasks run inline, so
 * background scans finish at once and only their posted results wait for the main looper. Helpers
 * write sized files, register cache stats, build PackageInfo records and poll with waitFor. Each
 * test then builds an activity, clicks its views and checks the intents, dialogs, toasts,
 * preferences and files that result. The trash tests share the apk and leftover fields that
 * scannedTrash fills in.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.com.valrerix.android.clearmaster.activity.ClearShortcutActivity;
import cn.com.valrerix.android.clearmaster.activity.ProcessManagerActicity;
import cn.com.valrerix.android.clearmaster.activity.SystemDetailActivity;
import cn.com.valrerix.android.clearmaster.data.AppSelectionHelper;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;
import cn.com.valrerix.android.util.RootUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other version's tab front end (issue 7): the tab host, its tab screens started directly
 * (Robolectric's TabHost records the tabs but starts no child activity), the toolbox, the privacy
 * entries, DialogActivity and MenuOptionUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class TabFrontEndTest {
	/**
	 * Application context; its package manager and system services hold the shadow state that the
	 * tests seed.
	 */
	private Context context;
	/**
	 * Default preferences the screens read and write; tests seed flags here before an activity is
	 * built.
	 */
	private SharedPreferences prefs;
	/**
	 * Root of the mounted external storage, where scanned junk, APKs and leftover folders are
	 * written.
	 */
	private File sdcard;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Mounted before the directory is read, so the screens treat external storage as
		// available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sdcard = Environment.getExternalStorageDirectory();
		// AsyncTasks run at once; their results still wait for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Creates missing parent folders, then writes the given number of zero bytes. For example,
	 * 2048 gives a 2048-byte file, and 0 gives an empty one. The file is returned so the test can
	 * later check exists().
	 */
	private static File write(File file, int bytes) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[bytes]);
		out.close();
		return file;
	}

	/**
	 * StorageStats has no public setter, so cacheBytes is set by reflection. The stats are filed
	 * under the default volume, this app's package and the current user, so the app's query for
	 * its own cache returns this number. For example, ownCache(4096) makes the cache row show
	 * formatSize(4096).
	 */
	private void ownCache(long bytes) {
		StorageStats stats = new StorageStats();
		ReflectionHelpers.setField(stats, "cacheBytes", bytes);
		shadowOf(context.getSystemService(StorageStatsManager.class)).addStorageStats(
				StorageManager.UUID_DEFAULT, context.getPackageName(), Process.myUserHandle(), stats);
	}

	/**
	 * Builds a minimal package record. versionName is "v" plus the code, so pkg("x", 3) gives
	 * "v3", and sourceDir is a path under /data/app named after the package.
	 */
	private static PackageInfo pkg(String name, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.versionCode = versionCode;
		info.versionName = "v" + versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.sourceDir = "/data/app/" + name + ".apk";
		return info;
	}

	/**
	 * Checks the condition before each 25 ms sleep, so a condition that already holds returns at
	 * once. Between checks it idles the main looper, so results posted by the inline AsyncTasks
	 * are delivered. After 200 rounds, about five seconds, the closing assertion fails the test.
	 */
	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Reads the tab spec from the shadow's record. It returns null for a tag that was never added,
	 * which is how a missing tab is detected.
	 */
	private static TabHost.TabSpec spec(MainActivity main, String tag) {
		return shadowOf(main.getTabHost()).getSpecByTag(tag);
	}

	/**
	 * Tab labels live in the custom indicator view, in its tab_text child, not in a plain string
	 * indicator.
	 */
	private static String tabLabel(MainActivity main, String tag) {
		View indicator = shadowOf(spec(main, tag)).getIndicatorAsView();
		return ((TextView) indicator.findViewById(R.id.tab_text)).getText().toString();
	}

	/**
	 * Calls onKeyDown directly with only a key-down event, which is enough for the screens' back
	 * handling.
	 */
	private static void back(Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	// ---- J1: tab host -------------------------------------------------------------------------

	@Test
	@Config(qualifiers = "zh-rCN")
	public void tabHostInChinaHasFiveTabsShortcutPushTagAndStoreBadge() {
		// Seeds the new-app count that the More tab badge must show.
		prefs.edit().putInt("ran_new_number", 3).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// The two arrays are parallel: the tag at index i must map to the activity class at index
		// i.
		String[] tags = { "optimization", "trash", "privacy", "process", "more" };
		Class<?>[] screens = { OptimizationActivity.class, ClearTrashActivity.class,
				ClearPrivacyActivity.class, ProcessManagerActicity.class, MoreActivity.class };
		for (int i = 0; i < tags.length; i++) {
			assertEquals(screens[i].getName(),
					shadowOf(spec(main, tags[i])).getContentAsIntent().getComponent().getClassName());
		}
		assertEquals(context.getString(R.string.more), tabLabel(main, "more"));
		View moreTab = shadowOf(spec(main, "more")).getIndicatorAsView();
		// Index 1 of getCompoundDrawables is the top drawable, so the More tab carries an icon
		// above its text.
		assertNotNull(((TextView) moreTab.findViewById(R.id.tab_text)).getCompoundDrawables()[1]);
		// The store stand-in answers with the new-app count: the badge shows it.
		TextView badge = (TextView) moreTab.findViewById(R.id.badge);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());

		// Home shortcut to this screen, once.
		List<Intent> broadcasts = shadowOf(main.getApplication()).getBroadcastIntents();
		// The shortcut is checked as the last broadcast sent during setup.
		Intent shortcut = broadcasts.get(broadcasts.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(MainActivity.class.getName(), ((Intent) shortcut
				.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
		// The addshortcut flag is what limits the shortcut to a single install.
		assertTrue(prefs.getBoolean("addshortcut", false));
		// Under the zh-rCN qualifier, the first recorded tag is "cn".
		assertEquals("cn", com.igexin.b.a.a().lastTags[0].name);
	}

	@Test
	public void tabHostElsewhereHasFourTabsAndKeepsTheProtectedApps() throws InterruptedException {
		// With no qualifier the default locale applies, which gives the four-tab layout and the
		// "en" tag.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertNotNull(spec(main, "process"));
		// A null spec for "more" shows the fifth tab is not added outside China.
		assertNull(spec(main, "more"));
		assertEquals(context.getString(R.string.optimization), tabLabel(main, "optimization"));
		assertEquals("en", com.igexin.b.a.a().lastTags[0].name);
		// No root on this device: no prompt.
		assertNull(ShadowDialog.getLatestDialog());
		// initKeep is set once the background work that seeds the ignore list has finished, so the
		// ignored-package checks can only run after it.
		waitFor(() -> prefs.getBoolean("initKeep", false));
		assertTrue(AppSelectionHelper.isIgnored(context, "com.tencent.mm"));
		assertTrue(AppSelectionHelper.isIgnored(context, "com.android.systemui"));
		// miss_model_commit is set by further background work started at launch, so this test also
		// waits for it.
		waitFor(() -> prefs.getBoolean("miss_model_commit", false));
	}

	@Test
	public void rootPromptShowsOnARootedPhoneAndRemembersTheChoice() throws IOException {
		// A one-byte file is enough for the su binary to exist on disk.
		File su = write(new File(context.getCacheDir(), "su"), 1);
		// The static option list is saved so the finally block can put it back and later tests see
		// the real paths.
		String[] suOptions = ReflectionHelpers.getStaticField(RootUtil.class, "SU_OPTIONS");
		// Points RootUtil at the file just written, so this device counts as rooted.
		ReflectionHelpers.setStaticField(RootUtil.class, "SU_OPTIONS", new String[] { su.getPath() });
		try {
			// The test also installs this package before the activity is built.
			shadowOf(context.getPackageManager()).installPackage(pkg("com.noshufou.android.su", 1));

			Robolectric.buildActivity(MainActivity.class).setup();
			Dialog prompt = ShadowDialog.getLatestDialog();
			assertTrue(prompt.isShowing());
			assertEquals(context.getString(R.string.your_phone_can_root),
					((TextView) prompt.findViewById(R.id.messageTextView)).getText().toString());
			// The remember box is the first child of the dialog's custom layout.
			CheckBox remember = (CheckBox) ((ViewGroup) prompt.findViewById(R.id.customLayout)).getChildAt(0);
			remember.performClick();
			// Ticking the box stores 222 under grant_root_code, and that stored code is the
			// remembered choice.
			assertEquals(222, prefs.getInt("grant_root_code", 0));
			prompt.findViewById(R.id.negativeButton).performClick();
			assertFalse(prompt.isShowing());

			// A second launch must show no new dialog: the latest dialog is still the first
			// prompt, so the remembered choice suppresses it.
			Robolectric.buildActivity(MainActivity.class).setup();
			assertTrue(ShadowDialog.getLatestDialog() == prompt);
		} finally {
			ReflectionHelpers.setStaticField(RootUtil.class, "SU_OPTIONS", suOptions);
		}
	}

	// ---- J2: one-key clean --------------------------------------------------------------------

	private OptimizationActivity scannedOptimization() throws InterruptedException {
		// The clean button becomes clickable only when the initial scan has finished, so waiting
		// for it means the sizes are filled in.
		OptimizationActivity screen = Robolectric.buildActivity(OptimizationActivity.class).setup().get();
		waitFor(() -> screen.cleanButton.isClickable());
		return screen;
	}

	@Test
	public void oneKeyCleanScansCleansWithAnimationAndShakesTheCan() throws Exception {
		// The 2048-byte file under LOST.DIR must be reported as rubbish, separate from the 4096
		// bytes of app cache.
		File junk = write(new File(sdcard, "LOST.DIR/chunk0001"), 2048);
		ownCache(4096);
		OptimizationActivity screen = scannedOptimization();
		TextView rubbish = (TextView) screen.findViewById(R.id.rubbish_size);
		TextView cache = (TextView) screen.findViewById(R.id.cache_size);
		assertEquals(SizeFormatter.formatSize(2048), rubbish.getText().toString());
		assertEquals(SizeFormatter.formatSize(4096), cache.getText().toString());

		// The loop only sleeps while the looper is idle, until the background clean posts its
		// start message, and then exactly one task runs.
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		screen.findViewById(R.id.start_optimize).performClick();
		// Only the start message: idling would also play the animation frames up to the end.
		for (int i = 0; i < 200 && main.isIdle(); i++) {
			Thread.sleep(25);
		}
		main.runOneTask();
		assertEquals(View.VISIBLE, screen.rubbishIcon.getVisibility());
		assertNotNull(screen.rubbishIcon.getAnimation());
		assertFalse(screen.cleanButton.isClickable());
		assertEquals(context.getString(R.string.rubbish_cleaning), screen.statusText.getText().toString());
		// Waits until the junk file is deleted and the button is clickable again, which marks the
		// end of the clean.
		waitFor(() -> !junk.exists() && screen.cleanButton.isClickable());
		assertEquals(View.INVISIBLE, screen.rubbishIcon.getVisibility());
		// Idling played the trash can's swings to their end.
		assertEquals(TrashShakeListener.SWINGS, screen.rotationCount);
		assertEquals(SizeFormatter.formatSize(0), rubbish.getText().toString());
		assertTrue(screen.cleanButton.isClickable());
	}

	@Test
	public void oneKeyCleanWithNothingFoundOnlyToasts() throws InterruptedException {
		// With no junk written and no cache registered, the scan finds nothing, so a click only
		// raises the toast and starts no animation.
		OptimizationActivity screen = scannedOptimization();
		screen.findViewById(R.id.start_optimize).performClick();
		assertEquals(context.getString(R.string.no_need_optimize_now), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, screen.rubbishIcon.getVisibility());
	}

	@Test
	public void floatingMenuOpensTheScreensItNames() throws InterruptedException {
		OptimizationActivity screen = scannedOptimization();
		screen.findViewById(R.id.btn_more).performClick();
		PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup rows = (ViewGroup) popup.getContentView().findViewById(R.id.quickaction2_tracks);
		// Six rows are expected in the popup's track container.
		assertEquals(6, rows.getChildCount());

		// Indexed by row; a null entry is a row that must start no activity.
		Class<?>[] targets = { null, SystemDetailActivity.class, SystemDetailActivity.class,
				ClearShortcutActivity.class, AppUninstallActivity.class, VerboseClearActivity.class };
		for (int i = 0; i < targets.length; i++) {
			rows.getChildAt(i).performClick();
			assertFalse(popup.isShowing());
			Intent started = shadowOf(screen).getNextStartedActivity();
			if (targets[i] == null) {
				assertNull(started);
			} else {
				assertEquals(targets[i].getName(), started.getComponent().getClassName());
			}
			// Every row click dismisses the popup, so it is shown again before the next row is
			// tried.
			screen.floatingMenu.show();
		}
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void chinaAdFlipperOffersTheDrawnAppForDownload() throws InterruptedException {
		// Two ad entries are stored. The first has the range 1 to 10 plus a summary and a download
		// URL. The second has the range 0 to 0.
		prefs.edit().putString("ad_json", "[{\"package\":\"com.example.ad\",\"name\":\"Ad app\","
				+ "\"summary\":\"Try it\",\"description\":\"An app\",\"download_url\":\"file:///ad.apk\","
				+ "\"range_start\":1,\"range_end\":10},{\"package\":\"com.example.other\",\"name\":\"Other\","
				+ "\"range_start\":0,\"range_end\":0}]").commit();
		OptimizationActivity screen = scannedOptimization();
		ViewFlipper flipper = (ViewFlipper) screen.findViewById(R.id.flipper);
		assertEquals(View.VISIBLE, flipper.getVisibility());
		assertEquals(2, flipper.getChildCount());
		assertEquals("Try it", ((TextView) flipper.getChildAt(0).findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.grid_ad_container).getVisibility());

		flipper.getChildAt(0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Ad app", ((TextView) dialog.findViewById(R.id.titleTextView)).getText().toString());
		dialog.findViewById(R.id.positiveButton).performClick();
		// The positive button starts a view intent for the entry's download_url, and the dialog is
		// dismissed.
		assertEquals("file:///ad.apk", shadowOf(screen).getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void chinaAdFlipperHidesWhenTheDrawMissesEveryRange() throws InterruptedException {
		// The only entry has the range 0 to 0, so no drawn entry is shown and the flipper is
		// hidden.
		prefs.edit().putString("ad_json", "[{\"package\":\"com.example.ad\",\"range_start\":0,"
				+ "\"range_end\":0}]").commit();
		OptimizationActivity screen = scannedOptimization();
		assertEquals(View.GONE, screen.findViewById(R.id.flipper).getVisibility());
	}

	@Test
	public void elsewhereABannerShowsAndTheAdBlockCloses() throws InterruptedException {
		OptimizationActivity screen = scannedOptimization();
		ViewGroup banner = (ViewGroup) screen.findViewById(R.id.grid_ad_container);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Without the China qualifier, the banner container holds an AdView as its first child.
		assertTrue(banner.getChildAt(0) instanceof com.google.ads.AdView);

		// ad_close hides the whole ad_container, not only the banner.
		screen.findViewById(R.id.ad_close).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.ad_container).getVisibility());
	}

	@Test
	public void doubleBackWithinThreeSecondsExits() throws InterruptedException {
		// The first back press only shows the exit toast, and a second one straight after finishes
		// the screen.
		OptimizationActivity screen = scannedOptimization();
		back(screen);
		assertEquals(context.getString(R.string.exit_alert), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		back(screen);
		assertTrue(screen.isFinishing());
	}

	// ---- J3: trash clean ----------------------------------------------------------------------

	private File apk;
	/**
	 * A file inside a leftover folder of a package that is not installed; its parent folder is
	 * expected to be removed by a clean.
	 */
	private File leftover;

	/**
	 * Passing 0 leaves the game uninstalled; a positive value installs it with that version, to
	 * compare against the archive's version 3. The selectable total is then 4096 of cache, 1000 of
	 * APK and 500 of leftover, which is 5596 bytes.
	 */
	private ClearTrashActivity scannedTrash(int installedVersion) throws IOException {
		ownCache(4096);
		apk = write(new File(sdcard, "download/game.apk"), 1000);
		PackageInfo archive = pkg("com.example.game", 3);
		archive.applicationInfo.nonLocalizedLabel = "Game";
		// Registers the archive record so the scan can read the package name, version and label
		// out of the APK path.
		shadowOf(context.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
		if (installedVersion > 0) {
			shadowOf(context.getPackageManager()).installPackage(pkg("com.example.game", installedVersion));
		}
		leftover = write(new File(sdcard, "Android/data/com.gone.app/files/save"), 500);
		ClearTrashActivity screen = Robolectric.buildActivity(ClearTrashActivity.class).setup().get();
		// The scan runs inline, but its results are posted, so idling the looper delivers them
		// before the test reads the screen.
		ShadowLooper.idleMainLooper();
		return screen;
	}

	/**
	 * Groups are 0 for system cache, 1 for downloaded APKs and 2 for leftover folders. Each entry
	 * of children is an ArrayList of AppInfo.
	 */
	private static AppInfo child(ClearTrashActivity screen, int group, int index) {
		return (AppInfo) ((ArrayList) screen.children.get(group)).get(index);
	}

	@Test
	public void trashScanFindsThreeGroupsAndReadsTheApk() throws IOException {
		ClearTrashActivity screen = scannedTrash(0);
		assertTrue(screen.scanFinished);
		assertEquals(1, screen.adapter.getChildrenCount(0));
		AppInfo game = child(screen, 1, 0);
		assertEquals("Game", game.getName());
		assertEquals("com.example.game", game.getPackageName());
		assertEquals(3, game.getVersionCode());
		// With no installed copy, the version label is the hint_no_version text instead of the
		// archive's versionName.
		assertEquals(context.getString(R.string.hint_no_version), game.getVersionName());
		assertTrue(game.isChecked());
		assertNotNull(game.getIcon());
		assertEquals("com.gone.app", child(screen, 2, 0).getName());
		// The scan text shows the sum of all checked items: 4096 + 1000 + 500 = 5596 bytes.
		assertEquals(context.getString(R.string.hint_clear_size_selected,
				SizeFormatter.formatSize(4096 + 1000 + 500)), screen.scanText.getText().toString());
		// The asset it copies ships.
		assertTrue(new File(screen.getFilesDir(), "RemoteTools.jar").length() > 0);
	}

	@Test
	public void trashApkNewerThanTheInstalledOneStaysUnchecked() throws IOException {
		// Version 2 is installed, which is lower than the archive's 3. The APK gets the
		// hint_version_higher label and stays unchecked, so the total is 4096 + 500 = 4596.
		ClearTrashActivity screen = scannedTrash(2);
		AppInfo game = child(screen, 1, 0);
		assertEquals(context.getString(R.string.hint_version_higher), game.getVersionName());
		assertFalse(game.isChecked());
		assertEquals(context.getString(R.string.hint_clear_size_selected,
				SizeFormatter.formatSize(4096 + 500)), screen.scanText.getText().toString());
	}

	@Test
	public void trashCleanAsksThenCleansAndShowsTheHeader() throws IOException {
		ClearTrashActivity screen = scannedTrash(0);
		// The clean button first asks for confirmation with the non-root hint.
		screen.findViewById(R.id.trash_clear_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(context.getString(R.string.one_key_hint_nonroot),
				((TextView) dialog.findViewById(R.id.messageTextView)).getText().toString());
		dialog.findViewById(R.id.positiveButton).performClick();
		ShadowLooper.idleMainLooper();

		assertFalse(dialog.isShowing());
		assertFalse(apk.exists());
		// The whole leftover folder goes, not just the file inside it.
		assertFalse(leftover.getParentFile().exists());
		assertTrue(screen.cleanFinished);
		assertEquals(View.VISIBLE, screen.headerLayout.getVisibility());
		assertEquals("100.0%", screen.percentText.getText().toString());
		assertEquals(context.getString(R.string.trash_clear_good), screen.statusText.getText().toString());
		assertTrue(screen.cleanedText.getText().toString()
				.endsWith(SizeFormatter.formatSize(4096 + 1000 + 500)));
		// The downloads group is emptied once its APK is deleted.
		assertEquals(0, screen.adapter.getChildrenCount(1));
	}

	@Test
	public void trashCleanRunsAtOnceWithTheRememberedChoice() throws IOException {
		// With the remembered choice stored, the clean starts without any dialog.
		prefs.edit().putBoolean("one_clear_trash_checked", true).commit();
		ClearTrashActivity screen = scannedTrash(0);
		screen.findViewById(R.id.trash_clear_button).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(screen.cleanFinished);
		assertFalse(apk.exists());
	}

	@Test
	public void trashOverTwoGigabytesShowsItsSizeAndAsksToClean() {
		// 3L << 30 is 3 × 1,073,741,824 = 3,221,225,472 bytes. The long shift keeps the size above
		// the int range, and that size must still format and total correctly.
		ownCache(3L << 30);
		ClearTrashActivity screen = Robolectric.buildActivity(ClearTrashActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(context.getString(R.string.hint_clear_size_selected, SizeFormatter.formatSize(3L << 30)),
				screen.scanText.getText().toString());
		screen.findViewById(R.id.trash_clear_button).performClick();
		assertNotNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void trashCleanWithNothingSelectedToasts() throws IOException {
		ClearTrashActivity screen = scannedTrash(0);
		// Forcing the selected size to zero makes the click show the scan-first toast instead of
		// the confirmation.
		screen.selectedSize = 0;
		screen.findViewById(R.id.trash_clear_button).performClick();
		assertEquals(context.getString(R.string.hint_need_scan_first), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void trashApkTapOpensTheInstallerAndAnInstalledOneLeavesTheList() throws IOException {
		ClearTrashActivity screen = scannedTrash(0);
		screen.expandableList.expandGroup(1);
		// Flat rows: system cache group, downloads group, its APK.
		screen.expandableList.performItemClick(null, 2, 0);
		Intent installer = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals("com.example.game", screen.pendingAppInfo.getPackageName());

		// Installing version 3, the same version as the archive, while the installer is pending.
		// The pause and resume pair re-checks pendingAppInfo, drops the now-installed APK from the
		// list and lowers the total by 1000 to 4596.
		shadowOf(context.getPackageManager()).installPackage(pkg("com.example.game", 3));
		screen.onPause();
		screen.onResume();
		assertNull(screen.pendingAppInfo);
		assertEquals(0, screen.adapter.getChildrenCount(1));
		assertEquals(context.getString(R.string.hint_clear_size_selected,
				SizeFormatter.formatSize(4096 + 500)), screen.scanText.getText().toString());

		// A leftover folder is deselected by a tap.
		screen.expandableList.expandGroup(2);
		// The downloads group is now empty, so the flat rows are the cache group, the downloads
		// group, the leftover group and its folder at position 3.
		screen.expandableList.performItemClick(null, 3, 0);
		assertFalse(child(screen, 2, 0).isChecked());
		assertEquals(context.getString(R.string.hint_clear_size_selected,
				SizeFormatter.formatSize(4096)), screen.scanText.getText().toString());
		// the clean leaves the folder alone; the installed APK no longer counts
		prefs.edit().putBoolean("one_clear_trash_checked", true).commit();
		screen.findViewById(R.id.trash_clear_button).performClick();
		ShadowLooper.idleMainLooper();
		// The unchecked 500-byte folder survives the clean and is reported as remaining.
		assertEquals(context.getString(R.string.hint_remaining_size, SizeFormatter.formatSize(500)),
				screen.remainingText.getText().toString());
	}

	// ---- J4: privacy tab ----------------------------------------------------------------------

	@Test
	public void privacyTabOpensSmsCallLogAndTraceScreens() {
		// Each privacy entry starts its own screen; getNextStartedActivity takes them in order.
		ClearPrivacyActivity screen = Robolectric.buildActivity(ClearPrivacyActivity.class).setup().get();
		screen.findViewById(R.id.privacy_sms_calllog).performClick();
		assertEquals(TabMarkClean_Activity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.privacy_traces).performClick();
		assertEquals(Mark_Activity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- J6: toolbox --------------------------------------------------------------------------

	private static void tap(AdapterView<?> grid, int position) {
		// Passes a fresh view and uses the position as the row id as well.
		grid.performItemClick(new View(grid.getContext()), position, position);
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void toolboxOpensToolsOffersDownloadsAndTheStore() {
		// Seeds a new-app count of 2 for the store badge and one toolbox ad whose range includes
		// at least one drawn value.
		prefs.edit().putInt("ran_new_number", 2).putString("toolbox_ad_json", "[{\"package\":"
				+ "\"com.example.ad\",\"name\":\"Ad app\",\"download_url\":\"file:///ad.apk\","
				+ "\"range_start\":1,\"range_end\":10}]").commit();
		ActivityController<MoreActivity> controller = Robolectric.buildActivity(MoreActivity.class).setup();
		MoreActivity screen = controller.get();
		ShadowLooper.idleMainLooper();
		AdapterView<?> tools = (AdapterView<?>) screen.findViewById(R.id.toolbox_gv);
		AdapterView<?> bottom = (AdapterView<?>) screen.findViewById(R.id.bottom_gv);
		// Five tool entries are expected; the first three open screens inside the app.
		assertEquals(5, tools.getAdapter().getCount());

		Class<?>[] screens = { AppUninstallActivity.class, ApkManagerActivity.class, AppMoveActivity.class };
		for (int i = 0; i < screens.length; i++) {
			tap(tools, i);
			assertEquals(screens[i].getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}

		// Not installed: a download offer whose address goes to the system.
		tap(tools, 3);
		Dialog offer = ShadowDialog.getLatestDialog();
		offer.findViewById(R.id.positiveButton).performClick();
		assertEquals("http://static.example/app/actionpoint.apk",
				shadowOf(screen).getNextStartedActivity().getDataString());

		// Store entry with its new-app badge, then the toolbox ad.
		assertEquals(2, bottom.getAdapter().getCount());
		View store = bottom.getAdapter().getView(0, null, bottom);
		assertEquals("2", ((TextView) store.findViewById(R.id.toolbox_item_badge)).getText().toString());
		assertEquals("Ad app", ((TextView) bottom.getAdapter().getView(1, null, bottom)
				.findViewById(R.id.toolbox_item_name)).getText().toString());
		tap(bottom, 0);
		assertEquals(com.dashi.smartstore.DashiSmartStore_IndexActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Opening the store resets the new-app count to zero.
		assertEquals(0, prefs.getInt("ran_new_number", -1));
		// The pause and resume cycle refreshes the grid, so the badge built afterwards is hidden.
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		store = bottom.getAdapter().getView(0, null, bottom);
		assertEquals(View.GONE, store.findViewById(R.id.toolbox_item_badge).getVisibility());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void toolboxShowsSurplusWithItsListAndOffersNoInstalledTool() {
		// Code 200 under surplus_json_code in the "surplus" preferences turns the surplus entry
		// on.
		context.getSharedPreferences("surplus", Context.MODE_PRIVATE).edit()
				.putInt("surplus_json_code", 200).commit();
		// The installed root tool is left out of the tool list, so adding surplus still gives five
		// entries, with surplus at index 3.
		PackageInfo tool = pkg("com.zhiqupk.root", 1);
		shadowOf(context.getPackageManager()).installPackage(tool);
		MoreActivity screen = Robolectric.buildActivity(MoreActivity.class).setup().get();
		AdapterView<?> tools = (AdapterView<?>) screen.findViewById(R.id.toolbox_gv);
		// Uninstall, packages, move, surplus, the tool box offer; the root tool is installed.
		assertEquals(5, tools.getAdapter().getCount());
		tap(tools, 3);
		assertEquals(com.surplusclear.SurplusMainActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- J7: DialogActivity, MenuOptionUtil ---------------------------------------------------

	@Test
	public void dialogActivityListsTheCleanItemsAndTotal() {
		// The cache extra is placed verbatim into the closing total line.
		Intent intent = new Intent(context, DialogActivity.class).putExtra("cache", "12MB");
		DialogActivity screen = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
		String text = ((TextView) screen.findViewById(R.id.dialogtext)).getText().toString();
		for (String item : context.getResources().getStringArray(R.array.clean_items)) {
			assertTrue(text.contains(item));
		}
		assertTrue(text.endsWith(context.getString(R.string.clean_total, "12MB")));
		// The dialog's button finishes the activity.
		screen.findViewById(R.id.dialgcuebutton).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void menuOptionsMailUpdatePageAndAboutDialog() {
		// A plain Activity is enough as the host, since MenuOptionUtil only needs a context that
		// can start activities and show dialogs.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MenuOptionUtil.feedBack(activity);
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("feedback@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(context.getString(R.string.app_name)));

		// A connected Wi-Fi network is set up before update is called, and the test then expects a
		// view intent for the update page.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		MenuOptionUtil.update(activity);
		assertEquals("http://www.updates.example/AndroidApp/netCounter/netCount.html",
				shadowOf(activity).getNextStartedActivity().getDataString());

		MenuOptionUtil.showAbout(activity);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		// The version line is the label followed by " 1.0".
		assertEquals(context.getString(R.string.about_version_label) + " 1.0",
				((TextView) about.findViewById(R.id.ABOUT_VERSION)).getText().toString());
		assertEquals(context.getString(R.string.aboutthankyou),
				((TextView) about.findViewById(R.id.ABOUT_THANKYOU)).getText().toString());
		// The negative button opens a store search, and the looper is idled before the started
		// intent is read.
		about.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("http://market.android.com/search?q=opda",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
