/*
 * Lists APK archive files found on external storage and lets the user delete or install them.
 * onCreate starts an ApkScanTask only when storage is mounted. loadApkInfo fills an AppInfo from
 * an archive path with its size, icon, label and an install status that replaces the version name.
 * The action button deletes every selected file and updates totalSize, the summary row and the
 * stored cleaned total, or acts as Stop while its text is the stop string. A tapped row opens a
 * popup for install or delete, and onResume rechecks pendingApk against the installed packages.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.clearmaster.activity.BaseActivity;
import cn.com.valrerix.android.clearmaster.adapter.ApkList;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.popup.ActionPopup;
import cn.com.valrerix.android.clearmaster.popup.PopupMenuItem;
import cn.com.valrerix.android.clearmaster.util.ActivityUtils;
import cn.com.valrerix.android.clearmaster.util.CacheUtils;
import cn.com.valrerix.android.clearmaster.util.FileUtils;
import cn.com.valrerix.android.clearmaster.util.PackageHelper;
import cn.com.valrerix.android.clearmaster.util.RecommendHelper;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class ApkManagerActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	boolean scanning;
	/**
	 * Cleared in onCreate and set to true by onDestroy and by the Stop click.
	 */
	boolean stopRequested;
	/**
	 * Sum of sizes shown in the summary row; each delete pass subtracts the bytes it removed
	 * before the row is refreshed.
	 */
	long totalSize;
	private long selectedSize;
	/**
	 * When non-null at onResume, pendingApk is checked against the installed packages, the row at
	 * pendingIndex is updated if the package is found, and pendingApk is then cleared.
	 */
	AppInfo pendingApk;
	int pendingIndex;
	Context context;

	final String externalDir = Environment.getExternalStorageDirectory()
			.toString();

	RelativeLayout rootLayout;
	ProgressBar scanProgress;
	TextView sizeText;
	private TextView countText;
	private TextView totalSizeText;
	ProgressBar progressBar;
	private LinearLayout listContainer;
	ApkList apkList;
	Button actionButton;
	TextView resultText;
	LinearLayout emptyLayout;
	/**
	 * Relative parent directories of found APKs, created on first use; being a HashSet, it keeps
	 * each directory once.
	 */
	HashSet directories;

	// Records the directory of an APK relative to the scan root
	static void recordApkDirectory(ApkManagerActivity activity, String apkPath) {
		String rootPath = PackageHelper.storageRoot;
		String parentPath = new File(apkPath).getParent();
		// Example: root /sdcard and /sdcard/Download/a.apk give parent /sdcard/Download, index 0
		// and the relative dir /Download. An APK lying directly in the root records nothing.
		if (!rootPath.equals(parentPath)) {
			int index = parentPath.indexOf(rootPath);
			String relativeDir = parentPath.substring(
					rootPath.length() + index, parentPath.length());
			if (activity.directories == null) {
				activity.directories = new HashSet();
			}
			activity.directories.add(relativeDir);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apk);
		context = this;
		ActivityUtils.initTitleBar(this);
		ActivityUtils.setTitle(this, R.string.manager_apk_uninstall_title);

		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		progressBar = (ProgressBar) findViewById(R.id.apk_progressbar1);
		scanProgress = (ProgressBar) findViewById(R.id.apk_progressbar3);
		sizeText = (TextView) findViewById(R.id.apk_data_size);
		resultText = (TextView) findViewById(R.id.result_text);
		countText = (TextView) findViewById(R.id.apk_size);
		totalSizeText = (TextView) findViewById(R.id.apk_data_total);
		listContainer = (LinearLayout) findViewById(R.id.list_container_ll);
		actionButton = (Button) findViewById(R.id.apk_clear_btn);
		actionButton.setOnClickListener(this);
		emptyLayout = (LinearLayout) findViewById(R.id.bottom_ll);
		emptyLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ApkLayoutListener(this));

		stopRequested = false;

		// Without mounted storage, no scan runs. The spinner, size row, list and Delete bar are
		// hidden and the empty message is shown.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ApkScanTask apkTask = new ApkScanTask(ApkManagerActivity.this);
			apkTask.execute();
		} else {
			TextView emptyView = (TextView) findViewById(R.id.empty_message);

			progressBar.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			findViewById(R.id.apk_size_value).setVisibility(View.GONE);
			listContainer.setVisibility(View.GONE);
			emptyView.setText(R.string.clean_apk_empty_sdcard);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopRequested = true;
	}

	/**
	 * Shows the list's current row count and totalSize formatted, so it is called after totalSize
	 * or the list changes.
	 */
	protected final void refreshSummary() {
		int n = apkList.getCount();
		countText.setText("" + n);
		totalSizeText.setText(SizeFormatter.formatSize(totalSize));
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.apk_clear_btn:
			// The same button is Stop while its label equals the stop string: a click then sets
			// stopRequested and relabels it Clear all instead of deleting anything.
			if (actionButton.getText().equals(getString(R.string.stop))) {
				stopRequested = true;
				actionButton.setText(R.string.clear_all);
			} else {
				if (apkList.getSelectedItems().size() > 0) {
					// Each selected file is deleted, its size added to selectedSize and its row
					// removed. Example: two APKs of 3 MB and 5 MB give selectedSize 8 MB, and
					// totalSize drops by 8 MB before refreshSummary shows it.
					selectedSize = 0;
					ArrayList selectedItems = apkList
							.getSelectedItems();
					for (Iterator iterator = selectedItems.iterator(); iterator
							.hasNext();) {
						final AppInfo apk = (AppInfo) iterator
								.next();
						FileUtils.deleteFile(apk.getPath());
						selectedSize += apk.getSize();
						apkList.removeItem(apk);
					}
					totalSize -= selectedSize;
					resultText.setVisibility(View.VISIBLE);
					resultText.setText(context.getString(R.string.clean_result,
							SizeFormatter.formatSize(selectedSize)));
					// Both cache helpers get only the bytes freed in this pass.
					CacheUtils.addCleanedSize(context, selectedSize);
					CacheUtils.saveCleanedSize(context,
							selectedSize);
					refreshSummary();
					RecommendHelper.showRecommend(context, "垃圾清理完毕,我们为您准备了精品应用大餐,快来看看吧!");
				} else {
					// With nothing selected, no file is touched and only a toast appears.
					Toast.makeText(context, R.string.clean_no_sdcard_files,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	/**
	 * Returns true only when the file exists and the archive parses with an ApplicationInfo. Path
	 * and size are set before parsing, so a failed parse still leaves them on the item. Any
	 * exception, including from substring on a file name with no dot, is printed and yields false.
	 */
	public final boolean loadApkInfo(AppInfo apk) {
		boolean appParsed = false;
		String apkPath = apk.getPath();
		File apkFile = new File(apkPath);
		if (!apkFile.exists()) {
			return appParsed;
		}
		apk.setPath(apkPath);
		apk.setSize(apkFile.length());
		try {
			// The archive is read through the package manager. Its ApplicationInfo loads the APK's
			// own icon and label once the source paths point at the file.
			PackageManager pm = getPackageManager();
			PackageInfo archiveInfo = pm
					.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
			if (archiveInfo == null) {
				return appParsed;
			}
			ApplicationInfo app = archiveInfo.applicationInfo;
			if (app != null) {
				app.sourceDir = apkPath;
				app.publicSourceDir = apkPath;
				if (app.icon != 0) {
					Drawable icon = app.loadIcon(pm);// 图标
					apk.setIcon(icon);
				}
				if (app.labelRes != 0) {
					apk.setName(app.loadLabel(pm).toString());
				} else {
					// Without a label resource the name is the file name up to its last dot, e.g.
					// Game.v2.apk gives Game.v2.
					apk.setName(apkFile.getName().substring(0,
							apkFile.getName().lastIndexOf(".")));
				}
				apk.setPackageName(app.packageName);
				apk.setVersionName(archiveInfo.versionName);
				apk.setVersionCode(archiveInfo.versionCode);
				// getPackageInfo throws NameNotFoundException when the package is absent; the
				// empty catch leaves installedInfo null, which means not installed.
				PackageInfo installedInfo = null;
				try {
					installedInfo = pm.getPackageInfo(
							apk.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
				}
				if (installedInfo != null) {
					// The version name is replaced with a status: an archive versionCode above the
					// installed one (e.g. 12 vs 10) means a newer version can be installed, while
					// equal or lower (10 vs 10) also marks the item installed.
					if (apk.getVersionCode() > installedInfo.versionCode) {
						apk.setVersionName(getString(R.string.new_ver_can_be_installed));
					} else {
						apk
								.setVersionName(getString(R.string.new_ver_existed_be_installed));
						apk.setInstalled(true);
					}
				} else {
					apk
							.setVersionName(getString(R.string.pkg_not_be_installed_on_your_pad));
				}
			} else {
				return appParsed;
			}
			appParsed = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appParsed;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		// Builds a two-item popup for the tapped row: install, whose listener also gets the row
		// position, and delete.
		AppInfo apkInfo = (AppInfo) parent.getItemAtPosition(position);

		ActionPopup popup = new ActionPopup(view);
		final AppInfo selectedItem = apkInfo;
		final int index = position;

		PopupMenuItem installAction = new PopupMenuItem();
		installAction.setTitle(this.getString(R.string.action_menu_install));
		installAction.setListener(new ApkItemClickListener(this, popup, selectedItem, index));
		popup.addItem(installAction);

		PopupMenuItem deleteAction = new PopupMenuItem();
		deleteAction.setTitle(this.getString(R.string.action_menu_uninstall));
		deleteAction.setListener(new ApkDeleteListener(this, popup, selectedItem));
		popup.addItem(deleteAction);

		popup.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// pendingApk is only marked installed when its package now resolves and the list exists;
		// either way it is cleared, so the check runs once.
		if (pendingApk != null) {
			PackageInfo installedInfo = null;
			try {
				PackageManager pm = getPackageManager();
				installedInfo = pm.getPackageInfo(
						pendingApk.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (installedInfo != null && apkList != null) {
				pendingApk.setVersionName(getString(R.string.new_ver_existed_be_installed));
				pendingApk.setInstalled(true);
				apkList.updateItem(pendingApk, pendingIndex);
			}
			pendingApk = null;
		}
	}
}
