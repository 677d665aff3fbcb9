/*
 * Scans storage for trash in three groups (cache, downloads, remnants), shows them in an
 * expandable list, and deletes what the user selects. onCreate builds the three groups and an
 * empty child list for ExpandableTrashAdapter, then starts ScanTrashTask. The clean button runs
 * CleanTrashTask, either at once or after a confirm dialog. State lives in package-visible fields,
 * and the activity is passed as `this` to its tasks and listeners. totalSize and remainingSize
 * drive the header progress, selectedSize drives the selection hint, and boolean flags record
 * cleaning and the end of scan and clean. loadPackageInfo fills an AppInfo from an APK file and
 * decides whether it starts checked.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.clearmaster.adapter.ExpandableTrashAdapter;
import cn.com.valrerix.android.clearmaster.bean.RoundProgressBar;
import cn.com.valrerix.android.clearmaster.custom.MessageDialog;
import cn.com.valrerix.android.clearmaster.model.ApkGroup;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.ActivityUtils;
import cn.com.valrerix.android.clearmaster.util.FileUtils;
import cn.com.valrerix.android.clearmaster.util.PathUtils;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;
import cn.com.valrerix.android.clearmaster.util.StoragePaths;
import cn.com.valrerix.android.clearmaster.util.TextColorUtil;
import cn.com.valrerix.android.util.RootUtil;

import java.io.File;
import java.util.ArrayList;

public class ClearTrashActivity extends Activity {

	ArrayList groups;
	ArrayList children;
	ExpandableTrashAdapter adapter;
	LinearLayout headerLayout;
	ProgressBar progressBar;

	TextView percentText;
	TextView cleanedText;
	TextView remainingText;
	TextView statusText;
	ExpandableListView expandableList;
	String scanningString;
	String doneString;
	Context context;
	TextView scanText;
	ProgressBar scanProgressBar;
	/**
	 * Bytes counted for the current clean. The header percent is measured against this value, so
	 * it must be non-zero whenever updateCleanProgress runs.
	 */
	long totalSize;
	long remainingSize;
	boolean cleaning;
	boolean scanFinished;
	ImageView cleanButton;
	TextView hintText;
	boolean cleanFinished;
	RoundProgressBar roundProgress;
	/**
	 * Bytes of APK plus cache that are currently selected. The clear button only acts while this
	 * is above zero.
	 */
	long selectedSize = 0;
	/**
	 * APK entry to re-check in onResume. It is reset to null after one check, so each entry is
	 * looked at only once.
	 */
	AppInfo pendingAppInfo;
	private boolean hasRoot;
	

	final String sdcardPath = Environment.getExternalStorageDirectory()
			.toString();

	/**
	 * Fixed absolute paths under the external storage root, plus StoragePaths.DEFAULT_DIR. They
	 * are built once per activity instance from sdcardPath.
	 */
	final String[] cameraTrashDirs = { PathUtils.join(sdcardPath,
			"/gameloft/"), PathUtils.join(sdcardPath, "/OpenRecovery/"),
			PathUtils.join(sdcardPath, "/Camera/"), PathUtils.join(
					sdcardPath, "/LOST.DIR/"), PathUtils.join(sdcardPath,
					"/DCIM/"), PathUtils.join(sdcardPath, "/Android/obb/"), PathUtils.join(
							sdcardPath, "/Android/data/"),StoragePaths.DEFAULT_DIR};

	/**
	 * Download folders of various browsers and app markets under the same storage root. Each is
	 * joined to sdcardPath the same way as the list above.
	 */
	final String[] downloadTrashDirs = {
			PathUtils.join(sdcardPath, "/AndroidOptimizer/backup/"),

			PathUtils.join(sdcardPath, "/digua/downs/"),
			PathUtils.join(sdcardPath, "/download/"),
			PathUtils.join(sdcardPath, "/Yingyonghui/apk/"),
			PathUtils.join(sdcardPath, "/QQBrowser/"),

			PathUtils.join(sdcardPath, "/91market/apps/"), // 91
			PathUtils.join(sdcardPath, "/baidu/flyflow/downloads/"), // baidu
			PathUtils.join(sdcardPath, "/baidu/hao123/downloads/"),
			PathUtils.join(sdcardPath, "/baidu/SearchBox/downloads/"),

			PathUtils.join(sdcardPath, "/BZH/MARKET/"),
			PathUtils.join(sdcardPath, "/DolphinBrowserCN/download/"),
			PathUtils.join(sdcardPath, "/DolphinBrowserPad/download/"),
			PathUtils.join(sdcardPath, "/gfan/market/"),

			PathUtils.join(sdcardPath, "/ggmarket/"),
			PathUtils.join(sdcardPath, "/gomarket/download/"),
			PathUtils.join(sdcardPath, "/LEDOWN/download/"),
			PathUtils.join(sdcardPath, "/mumayi/download/"),
			PathUtils.join(sdcardPath, "/MxBrowser/Downloads/"),
			PathUtils.join(sdcardPath, "/nDuoaMarket/"),
			PathUtils.join(sdcardPath, "/qihoo_browser/download/"),
			PathUtils.join(sdcardPath, "/qixiazi/download/"),
			PathUtils.join(sdcardPath, "/TDDOWNLOAD/"),

			PathUtils.join(sdcardPath, "/tencent/QQAppMarketHD/apk/"), // tencent
			PathUtils.join(sdcardPath, "/TTDownload/installapk/"),

			PathUtils.join(sdcardPath, "/ucappstore/apk/"),
			PathUtils.join(sdcardPath, "/UCDLFiles/"),
			PathUtils.join(sdcardPath, "/UCDownloads/"),

			// wandoujia
			PathUtils.join(sdcardPath, "/wandoujia/app/"),
			PathUtils.join(sdcardPath, "/XMarket/download/") };

	/**
	 * Fills item from the APK at its path. Returns false when the file is missing, when the
	 * archive lookup throws, or when the archive does not parse. The size is set before parsing,
	 * so an item that fails still carries its file length.
	 */
	final boolean loadPackageInfo(AppInfo item) {
		File file = new File(item.getPath());
		if (!file.exists()) {
			return false;
		}
		long size = file.length();
		item.setSize(size);
		String archiveFilePath = item.getPath();
		PackageInfo pkg = null;

		try {
			pkg = getPackageManager().getPackageArchiveInfo(archiveFilePath, 0);
		} catch (Exception e) {
			return false;
		}

		if (pkg == null) {
			return false;
		}

		ApplicationInfo info = pkg.applicationInfo;
		// The parsed info gets the archive path as both its source dirs, matching the archive
		// whose resources are read below.
		info.sourceDir = archiveFilePath;
		info.publicSourceDir = archiveFilePath;
		item.setPackageName(pkg.packageName);
		final Resources appRes = getResources();

		// Load label and icon from the uninstalled APK through its own asset path
		AssetManager assets = new AssetManager();
		assets.addAssetPath(archiveFilePath);
		Resources apkRes = new Resources(assets, appRes.getDisplayMetrics(),
				appRes.getConfiguration());
		CharSequence label = null;
		if (info.labelRes != 0) {
			try {
				label = apkRes.getText(info.labelRes);
			} catch (Resources.NotFoundException e) {
			}
		}
		// The label falls back from the archive's string resource to the non-localized label, then
		// to the package name. A label id of 0, or one that is not found, still leaves something
		// to show.
		if (label == null) {
			label = (info.nonLocalizedLabel != null) ? info.nonLocalizedLabel
					: info.packageName;
		}

		item.setName(label.toString());

		// An icon id of 0 and an icon resource that cannot be found both fall back to the
		// platform's default app icon.
		if (info.icon != 0) {
			try {
				item.setIcon(apkRes.getDrawable(info.icon));
			} catch (Resources.NotFoundException e) {
				item.setIcon(getResources().getDrawable(
						android.R.drawable.sym_def_app_icon));
			}
		} else {
			item.setIcon(appRes
					.getDrawable(android.R.drawable.sym_def_app_icon));
		}
		// label and icon are loaded: the archive's asset path is let go
		assets.close();

		// Both values come from the archive. The version name set here is overwritten just below
		// by a hint string, so only the version code survives for comparison.
		item.setVersionCode(pkg.versionCode);
		item.setVersionName(pkg.versionName);

		PackageManager pm = getPackageManager();
		PackageInfo installedInfo = null;
		try {
			installedInfo = pm.getPackageInfo(item.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		// Example: archive code 12 against installed code 10 gives the higher-version hint and
		// leaves the item unchecked. An equal or lower code, or no installed package at all,
		// starts the item checked.
		if (installedInfo != null) {
			if (item.getVersionCode() > installedInfo.versionCode) {
				item
						.setVersionName(getString(R.string.hint_version_higher));
				item.setChecked(false);
			} else {
				item
						.setVersionName(getString(R.string.hint_version_same));
				item.setChecked(true);
			}
		} else {
			item.setVersionName(getString(R.string.hint_no_version));
			item.setChecked(true);
		}

		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clear_trash);
		ActivityUtils.setTitle(this, R.string.title_trash_clear);
		context = this;

		hasRoot = RootUtil.hasRootPermission(context);

		// Group order is fixed: cache first, downloads second, remnants third. List positions
		// follow this order.
		groups = new ArrayList();

		ApkGroup group = new ApkGroup();
		group.setName(getString(R.string.garage_cache));
		group.setIcon(getResources().getDrawable(R.drawable.ic_trash_sys));

		groups.add(group);
		group = new ApkGroup();
		group.setName(getString(R.string.download_cache));
		group.setIcon(getResources().getDrawable(R.drawable.ic_trash_download));
		

		groups.add(group);
		group = new ApkGroup();
		group.setName(getString(R.string.remnant_trash));
		group.setIcon(getResources().getDrawable(R.drawable.ic_trash_remnant));

		groups.add(group);

		children = new ArrayList();

		headerLayout = (LinearLayout) findViewById(R.id.header_layout);
		percentText = (TextView) findViewById(R.id.percent);
		cleanedText = (TextView) findViewById(R.id.cleaned);
		remainingText = (TextView) findViewById(R.id.remaining);
		statusText = (TextView) findViewById(R.id.status);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		scanProgressBar = (ProgressBar) findViewById(R.id.scan_progress_bar);
		scanningString = getResources().getString(R.string.space_scanning);
		doneString = getResources().getString(R.string.space_scan_finished);
		expandableList = (ExpandableListView) findViewById(R.id.expandable_list);
		// Passing null removes the default expand arrow from every group row.
		expandableList.setGroupIndicator(null);
		adapter = new ExpandableTrashAdapter(context, groups, children);
		expandableList.setAdapter(adapter);

		expandableList.setOnGroupExpandListener(new GroupExpandListener(this));

		expandableList
				.setOnChildClickListener(new ChildClickListener(this));
		scanText = (TextView) findViewById(R.id.scan_text);
		scanText.setVisibility(View.VISIBLE);
		roundProgress = (RoundProgressBar) findViewById(R.id.round_progress_bar_trash);
		hintText = (TextView) findViewById(R.id.text_trash_clear_hint);
		cleanButton = (ImageView) findViewById(R.id.trash_clear_button);
		// The scan is queued before the RemoteTools.jar check, so the asset copy below runs on the
		// main thread while the task is already queued.
		new ScanTrashTask(this).execute();
		File targetFile = new File(getFilesDir() + "/RemoteTools.jar");
		if (!targetFile.exists()) {
			FileUtils.copyAsset(context, "RemoteTools.jar");
		}

	}

	/**
	 * Becomes true in onDestroy and is never cleared.
	 */
	boolean destroyed;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	/**
	 * Removes both the APK and cache bytes of item from selectedSize and refreshes the hint text.
	 * This only gives a correct figure if those bytes were counted in the selection.
	 */
	final void subtractItemSize(AppInfo item) {
		selectedSize -= item.getSize();
		selectedSize -= item.getCacheSize();
		scanText.setText(getString(R.string.hint_clear_size_selected,
				SizeFormatter.formatSize(selectedSize)));
	}

	static void markCleaning(ClearTrashActivity activity) {
		activity.cleaning = true;
	}

	// Shows the cleaned share in the header and moves the percent label along the bar
	static void updateCleanProgress(ClearTrashActivity activity) {
		// The percent is a whole number, because the long product is divided before the conversion
		// to float. For example, totalSize 200 and remainingSize 50 give (150 × 100) / 200 = 75,
		// shown as "75.0%". A totalSize of 0 throws ArithmeticException from the long division.
		float percent = (activity.totalSize - activity.remainingSize) * 100L
				/ activity.totalSize;
		float startX = activity.percentText.getLeft();
		// Pixel width of one percent step. For example, a 500-pixel bar gives 5.0 per percent.
		float unitWidth = (activity.progressBar.getRight() - activity.progressBar
				.getLeft()) / 100.0F;
		activity.percentText.setText(String.valueOf(percent) + "%");
		activity.progressBar.setProgress((int) percent);
		// At 90 percent or more the status shows the good-result text and icon; below that it
		// shows the normal icon.
		if (percent >= 90.0F) {
			activity.statusText.setText(R.string.trash_clear_good);
			activity.statusText.setCompoundDrawablesWithIntrinsicBounds(null,
					activity.getResources().getDrawable(R.drawable.ic_clear_good),
					null, null);
		} else {
			activity.statusText.setText(R.string.hint_need_scan_first);
			activity.statusText.setCompoundDrawablesWithIntrinsicBounds(null,
					activity.getResources().getDrawable(R.drawable.ic_clear_normal),
					null, null);
		}
		String cleanedString = activity.getString(R.string.hint_cleared_size,
				SizeFormatter.formatSize(activity.totalSize - activity.remainingSize));
		activity.cleanedText.setText(TextColorUtil.colorize(cleanedString,
				cleanedString.length()
						- SizeFormatter.formatSize(activity.totalSize - activity.remainingSize).length(),
				cleanedString.length(), -33232));
		String remainingString = activity.getString(R.string.hint_remaining_size,
				SizeFormatter.formatSize(activity.remainingSize));
		activity.remainingText.setText(TextColorUtil.colorize(remainingString,
				remainingString.length()
						- SizeFormatter.formatSize(activity.remainingSize).length(),
				remainingString.length(), -11299628));
		// Centers the label over the percent position. For example, 75 percent at 5.0 pixels per
		// unit with a 40-pixel label gives 375 − 20 = 355.
		float targetX = percent * unitWidth - activity.percentText.getWidth() / 2;
		TranslateAnimation animation = new TranslateAnimation(startX, targetX,
				0.0F, 0.0F);
		animation.setDuration(100L);
		animation.setFillAfter(true);
		activity.percentText.startAnimation(animation);
	}

	static void markScanFinished(ClearTrashActivity activity) {
		activity.scanFinished = true;
	}

	static void markCleanFinished(ClearTrashActivity activity) {
		activity.cleanFinished = true;
	}

	private boolean exitPending = false;
	private long lastBackPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press only shows a toast and sets exitPending. A second press within 3000
		// ms of the last toast finishes the activity; a later press shows the toast again and
		// restarts the timer. Repeated key events and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			long now = System.currentTimeMillis();
			if (exitPending && now - lastBackPressTime < 3000) {
				finish();
			} else {
				lastBackPressTime = now;
				Toast.makeText(this, R.string.key_for_exit, Toast.LENGTH_SHORT)
						.show();
				exitPending = true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		// Checks whether the pending APK was installed while the activity was paused. A package
		// that is still missing lands in the catch and leaves the list unchanged.
		if (pendingAppInfo != null) {
			PackageInfo installedInfo = null;
			try {
				installedInfo = getPackageManager().getPackageInfo(
						pendingAppInfo.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (installedInfo != null) {
				if (adapter != null) {
					// the installed APK leaves the list, so the clean's total leaves it out too
					totalSize -= pendingAppInfo.getSize() + pendingAppInfo.getCacheSize();
					subtractItemSize(pendingAppInfo);
					adapter.updateItem(pendingAppInfo);
					adapter.notifyDataSetChanged();
				}
			}
			pendingAppInfo = null;
		}
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.trash_clear_button:
			// A zero selection, including the state before any scan result arrives, only shows a
			// toast.
			if (selectedSize > 0) {
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(context);
				// When the remembered choice is set, the clean starts without a dialog.
				if (pref.getBoolean("one_clear_trash_checked", false)) {
					new CleanTrashTask(this).execute();

				} else {
					MessageDialog dialog = new MessageDialog(context);
					CheckBox checkBox = new CheckBox(context);
					checkBox.setText(R.string.remember_my_choice);
					checkBox.setTextColor(getResources().getColor(
							R.color.heigh_light_background));
					checkBox.setButtonDrawable(R.drawable.custom_check_btn);

					checkBox.setOnCheckedChangeListener(new OneClickCheckListener(this, pref));

					dialog.addCustomView(checkBox);
					dialog.setTitleResId(R.string.hint_choice);
					// The message depends on whether root permission was found in onCreate.
					if (hasRoot) {
						dialog.setMessageResId(R.string.one_key_hint_root);
					} else {
						dialog.setMessageResId(R.string.one_key_hint_nonroot);
					}
					dialog.setNegativeButton(R.string.keep_trash_clear, null);
					dialog.setPositiveButton(R.string.clear_delete_now,
							new OneClickConfirmListener(this, dialog));
					dialog.show();
				}
			} else {
				Toast.makeText(context, R.string.hint_need_scan_first,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
