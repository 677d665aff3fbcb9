/*
 * Shows a cleanup screen with seven junk categories (app cache, media cache, system temp files,
 * install packages, residuals, system records, big files) and deletes what the user selects.
 * onCreate binds the views, starts the radar and pulse animations, and launches the background
 * threads and runnables; those report back through uiHandler and workerHandler and call the static
 * helpers, which take the activity as a parameter. Per-category byte counters are shared fields:
 * the plain ones feed refreshTotalSize, and the found ones feed updateSummary once enableSummary
 * has run. Cleaning starts from the clear button on a new thread, and cleanAll reports each stage
 * and item as workerHandler messages.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.adapter.CacheGroupAdapter;
import cn.com.valrerix.android.clearmaster.adapter.FileListAdapter;
import cn.com.valrerix.android.clearmaster.adapter.GroupedListAdapter;
import cn.com.valrerix.android.clearmaster.adapter.ItemAdapter;
import cn.com.valrerix.android.clearmaster.custom.CustomExpandListView;
import cn.com.valrerix.android.clearmaster.custom.MessageDialog;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.model.ApkGroup;
import cn.com.valrerix.android.clearmaster.model.MediaCacheData;
import cn.com.valrerix.android.clearmaster.model.SystemCacheData;
import cn.com.valrerix.android.clearmaster.popup.ActionPopup;
import cn.com.valrerix.android.clearmaster.popup.PopupMenuItem;
import cn.com.valrerix.android.clearmaster.tools.MemoryStatus;
import cn.com.valrerix.android.clearmaster.util.ActivityUtils;
import cn.com.valrerix.android.clearmaster.util.AppActions;
import cn.com.valrerix.android.clearmaster.util.CacheUtils;
import cn.com.valrerix.android.clearmaster.util.DensityUtils;
import cn.com.valrerix.android.clearmaster.util.FileUtils;
import cn.com.valrerix.android.clearmaster.util.GestureHelper;
import cn.com.valrerix.android.clearmaster.util.NetworkUtils;
import cn.com.valrerix.android.clearmaster.util.PathUtils;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;
import cn.com.valrerix.android.clearmaster.util.StorageUtils;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DailyClearActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener {
	/**
	 * Set to true both by onDestroy and by pressing the clear button while it reads "stop"; this
	 * is how running loops are asked to quit.
	 */
	boolean isDestroyed; // 清理线程的退出标志
	TextView cacheSizeView; // 应用缓存尺寸文字
	TextView mediaSizeView; // 媒体缓存尺寸文字
	TextView mediaHintText;
	TextView systemSizeView; // 系统临时文件尺寸文字
	TextView systemHintText;
	TextView apkSizeView; // 安装包尺寸文字
	TextView residualSizeView; // 残留尺寸文字
	TextView recordSizeView; // 系统记录尺寸文字
	TextView recordHintText;
	TextView bigFileSizeView; // 大文件尺寸文字
	ProgressBar cacheProgress; // 应用缓存等待框
	ProgressBar systemProgress; // 系统临时文件等待框
	ProgressBar mediaProgress; // 媒体缓存等待框
	ProgressBar apkProgress; // 安装包等待框
	ProgressBar residualProgress; // 残留等待框
	ProgressBar recordProgress; // 系统记录等待框
	ProgressBar bigFileProgress; // 大文件等待框
	ImageView systemHintIcon;
	ImageView mediaHintIcon;
	ImageView radarIcon; // 旋转动画图标
	ImageView pulseIconTopLeft;
	ImageView pulseIconBottom;
	ImageView pulseIconRight;
	ImageView pulseIconBottomLeft;
	ImageView mediaDoneIcon;
	LinearLayout residualHeader; // 残留标题
	LinearLayout recordHeader; // 系统记录标题
	LinearLayout bigFileHeader; // 大文件标题
	LinearLayout recordSection; // 系统记录区域
	LinearLayout totalNumberPanel;
	RelativeLayout animPanel; // 清理动画的容器
	RelativeLayout radarPanel; // 雷达动画区域
	private Animation rotateAnim; // 顶部旋转图标动画
	Animation radarOutAnim;
	Animation fadeInAnim;
	Animation slideInAnim;
	List pendingList;
	ItemAdapter apkAdapter; // 无用安装包列表适配器
	CacheGroupAdapter residualAdapter; // 残留列表适配器
	FileListAdapter bigFileAdapter; // 大文件列表适配器
	/**
	 * Read from the "from_notify" intent extra; when true, the back key opens MainActivity before
	 * finishing.
	 */
	boolean fromNotify;
	/**
	 * Holds 0, 1 or 2 as chosen by showRandomBanner, and onClick uses the same value to choose
	 * which activity the banner opens; before any banner is chosen it is 0.
	 */
	int bannerType; // 当前显示的提示类型
	TextView bannerTitle;
	TextView bannerText;
	ImageView bannerIcon;
	private LinearLayout systemDetailButton; // 提示区域按钮
	private LinearLayout wifiMouseLink; // wifiMouse推荐部分
	ImageView systemDoneIcon;
	ImageView cacheDoneIcon;
	ImageView recordHintIcon;
	ImageView recordDoneIcon;
	ImageView residualDoneIcon;
	ImageView apkDoneIcon;
	ImageView bigFileDoneIcon;
	MediaCacheData mediaCacheData;
	SystemCacheData systemCacheData;
	boolean summaryReady; // 统计信息可显示
	Button clearButton; // 一键清理按钮
	LinearLayout apkSection; // 安装包区域
	LinearLayout bigFileSection; // 大文件区域
	LinearLayout residualSection; // 残留区域
	LinearLayout cacheSection; // 应用缓存区域
	LinearLayout systemSection; // 系统临时文件区域
	LinearLayout mediaSection; // 媒体缓存区域
	LinearLayout scrollContent; // 滚动区域
	LinearLayout totalSummaryPanel;
	LinearLayout recentList; // 最近扫描到的项目
	LinearLayout cacheHeader; // 应用缓存标题
	LinearLayout mediaHeader; // 媒体缓存标题
	LinearLayout systemHeader; // 系统临时文件标题
	LinearLayout apkHeader; // 无用安装包标题
	/**
	 * The plain per-category counters (cacheBytes through bigFileBytes) are summed by
	 * refreshTotalSize for the top total and the section sizes; single-item deletes subtract from
	 * them directly.
	 */
	long cacheBytes; // 应用缓存大小
	ImageView wifiMouseIcon;
	TextView wifiMouseName;
	ImageView wifiMouseDownloadIcon;
	TextView wifiMouseDesc;
	private LinearLayout ucLink; // UC浏览器
	ImageView ucIcon;
	TextView ucName;
	ImageView ucDownloadIcon;
	TextView ucDesc;
	private LinearLayout dolphinLink; // 海豚浏览器
	ImageView dolphinIcon;
	TextView dolphinName;
	ImageView dolphinDownloadIcon;
	TextView dolphinDesc;
	ImageView headerIcon;
	boolean headerAnimating;
	int bannerHeight; // 顶部区域高度
	RelativeLayout headerLayout;
	ImageView cleanIcon; // 清理动画图标
	private GestureDetector gestureDetector;
	TextView titleText;
	/**
	 * The found counters are separate from the plain ones and are only summed by updateSummary, so
	 * changing one set does not change the other.
	 */
	long foundCacheBytes;
	long systemBytes; // 系统临时文件大小
	long mediaBytes; // 媒体缓存大小
	long foundSystemBytes;
	long foundMediaBytes;
	long apkBytes; // 安装包大小
	long residualBytes; // 残留大小
	long recordBytes; // 系统记录大小
	long bigFileBytes; // 大文件大小
	long foundApkBytes;
	long foundResidualBytes;
	long foundRecordBytes;
	long foundBigFileBytes;
	Context context;
	TextView hintText; // 提示文字
	private TextView summaryText; // 垃圾统计文字
	GroupedListAdapter cacheAdapter; // 应用缓存列表适配器
	CustomExpandListView cacheList; // 应用缓存列表
	CustomExpandListView residualList; // 残留列表
	TextView totalSizeNumber; // 顶部可清理垃圾数字
	private TextView totalSizeUnit; // 顶部可清理垃圾单位
	private TextView totalSizeText;
	RelativeLayout topPanel;
	RelativeLayout middlePanel;
	/**
	 * These three flags gate steps 5 to 7 of cleanAll, and any one of them being true makes the
	 * clear button treat the selection as non-empty.
	 */
	boolean includeSystem = true;
	boolean includeMedia = true;
	boolean includeRecords = true;
	/**
	 * Evaluated once, when the activity object is constructed; recordDirs is built from it at the
	 * same time.
	 */
	final String sdcardPath = Environment.getExternalStorageDirectory().toString();
	/**
	 * Eight directories, each joined onto the external storage root with PathUtils.join.
	 */
	final String[] recordDirs = { PathUtils.join(sdcardPath, "/gameloft/"),
			PathUtils.join(sdcardPath, "/OpenRecovery/"),
			PathUtils.join(sdcardPath, "/LOST.DIR/"),
			PathUtils.join(sdcardPath, "/Android/obb/"),
			PathUtils.join(sdcardPath, "/Android/data/"),
			PathUtils.join(sdcardPath, "/clearmaster_zds/systembackup/"),
			PathUtils.join(sdcardPath, "/.expand/"), PathUtils.join(sdcardPath, "/DCIM/") };
	/**
	 * Deleted in one FileUtils.deleteFiles call during step 5 of cleanAll, and only when
	 * includeRecords is true and the list is non-empty.
	 */
	ArrayList recordPaths = new ArrayList<>();
	Handler uiHandler = new DailyClearBlinkHandler(this); // UI更新Handler
	/**
	 * cleanAll sends this handler what=1 for per-item progress (name, 1-based progress, max),
	 * what=3 with arg1 0 to 6 as stage markers, and a delayed what=2 to finish.
	 */
	Handler workerHandler = new DailyClearResultHandler(this); // 清理相关消息处理器
	boolean cacheScanFinished = false;
	boolean appScanFinished = false;
	boolean showFirstHeaderFrame; // 头部图标闪烁时的当前帧

	/**
	 * 所有部分扫描完成后隐藏雷达动画
	 */
	static void checkScanFinished(DailyClearActivity activity) {
		// A section counts as finished when its done icon is anything other than GONE, so
		// INVISIBLE also counts; all seven must pass before the radar is dismissed.
		boolean allDone = activity.cacheDoneIcon.getVisibility() != View.GONE
				&& activity.mediaDoneIcon.getVisibility() != View.GONE
				&& activity.systemDoneIcon.getVisibility() != View.GONE
				&& activity.apkDoneIcon.getVisibility() != View.GONE
				&& activity.recordDoneIcon.getVisibility() != View.GONE
				&& activity.residualDoneIcon.getVisibility() != View.GONE
				&& activity.bigFileDoneIcon.getVisibility() != View.GONE;
		if (allDone) {
			activity.hintText.setVisibility(View.GONE);
			activity.animPanel.setVisibility(View.GONE);
			// setFillAfter keeps each view in its end state after its animation ends, so the radar
			// stays pushed out and the total panels stay shown. DailyClearAnimEndListener,
			// attached in onCreate, runs when radarOutAnim ends.
			if (activity.radarOutAnim != null && activity.fadeInAnim != null && activity.slideInAnim != null) {
				activity.radarOutAnim.setFillAfter(true);
				activity.fadeInAnim.setFillAfter(true);
				activity.slideInAnim.setFillAfter(true);
				activity.radarPanel.startAnimation(activity.radarOutAnim);
				activity.totalNumberPanel.startAnimation(activity.slideInAnim);
				activity.totalSummaryPanel.startAnimation(activity.fadeInAnim);
			}
		}
	}

	/**
	 * Takes resource ids for all three parts; case 1 of showRandomBanner sets the views itself
	 * because its text needs a formatted size.
	 */
	final void showBanner(int titleRes, int textRes, int backgroundRes) {
		bannerTitle.setText(titleRes);
		bannerText.setText(textRes);
		bannerIcon.setBackgroundResource(backgroundRes);
	}

	/**
	 * 行向左上方移出并渐隐
	 */
	static void animateRowOut(DailyClearActivity activity, View view) {
		// Both parts run for 500 ms: alpha goes from 1 to 0.5 while the row moves up and left by
		// its own width and height (a 300x60 row ends 300 px left and 60 px up). fillAfter holds
		// that end position until HideViewOnAnimationEnd runs.
		AnimationSet set = new AnimationSet(true);
		Animation alpha = new AlphaAnimation(1.0f, 0.5f);
		alpha.setDuration(500);
		set.addAnimation(alpha);
		Animation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		translate.setDuration(500);
		set.addAnimation(translate);
		set.setFillAfter(true);
		set.setAnimationListener(new HideViewOnAnimationEnd(activity, view));
		view.startAnimation(set);
	}

	/**
	 * 添加一条最近扫描到的项目，最多保留5条
	 */
	static void addRecentItem(DailyClearActivity activity, String name, long size) {
		// Each call inflates a new row with no parent and shows the name with its formatted size.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(activity.context).inflate(R.layout.item_detail_msg, null);
		TextView nameView = (TextView) layout.findViewById(R.id.tv_item_name);
		TextView sizeView = (TextView) layout.findViewById(R.id.tv_item_size);
		nameView.setText(name);
		sizeView.setText(SizeFormatter.formatSize(size));
		// With five rows already present, the oldest one (index 0) is dropped before the new one
		// is appended, so the list never holds more than five. removeViewsInLayout does not
		// request a layout by itself, but the addView that follows does.
		if (activity.recentList.getChildCount() >= 5) {
			activity.recentList.removeViewsInLayout(0, 1);
		}
		activity.recentList.addView(layout);
	}

	static void playFinishAnimation(DailyClearActivity activity) {
		// The running animation is cleared before the drawable changes, so the looping working
		// spinner does not keep running on the done image; the done animation starts 100 ms later.
		activity.cleanIcon.clearAnimation();
		activity.cleanIcon.setImageResource(R.drawable.ic_spinner_done);
		Animation anim = AnimationUtils.loadAnimation(activity.context, R.anim.spinner_done);
		anim.setStartOffset(100);
		activity.cleanIcon.startAnimation(anim);
	}

	static void stopPulseAnimations(DailyClearActivity activity) {
		// Stops the endless rotation and the four repeating alpha pulses that onCreate started.
		activity.radarIcon.clearAnimation();
		activity.pulseIconTopLeft.clearAnimation();
		activity.pulseIconBottom.clearAnimation();
		activity.pulseIconRight.clearAnimation();
		activity.pulseIconBottomLeft.clearAnimation();
	}

	static void enableSummary(DailyClearActivity activity) {
		// Until this runs, updateSummary does nothing, so the selected-size text is left alone
		// during scanning.
		activity.summaryReady = true;
	}

	/**
	 * 隐藏没有子项目的部分，防止点击时出现异常
	 */
	final void hideEmptyGroups() {

		// Only the cache, install-package and residual sections are checked. An empty one is
		// hidden, and its header is made non-clickable so onClick can no longer expand it.
		if (cacheAdapter != null && cacheAdapter.getGroupCount() == 0) {
			cacheSection.setVisibility(View.GONE);
			cacheHeader.setClickable(false);
		}
		if (apkAdapter != null && apkAdapter.getCount() == 0) {
			apkSection.setVisibility(View.GONE);
			apkHeader.setClickable(false);
		}
		if (residualAdapter != null && residualAdapter.getGroupCount() == 0) {
			residualSection.setVisibility(View.GONE);
			residualHeader.setClickable(false);
		}
	}

	/**
	 * 刷新顶部的垃圾总项, 和各个部分的尺寸
	 */
	final void refreshTotalSize() {
		// Adds up all seven plain counters, so a count left stale in any category is included in
		// the top figure.
		long totalBytes = cacheBytes + mediaBytes + systemBytes + residualBytes
				+ apkBytes + recordBytes + bigFileBytes;
		String totalSize = SizeFormatter.formatTotal(totalBytes);
		// Requires formatTotal to return at least two characters and to end in a two-character
		// unit; for example, "12.5MB" becomes the number "12.5" and the unit "MB", and the full
		// string goes to totalSizeText.
		String numberString = totalSize.substring(0, totalSize.length() - 2);
		String unitString = totalSize.substring(totalSize.length() - 2,
				totalSize.length());
		totalSizeNumber.setText(numberString);
		totalSizeUnit.setText(unitString);
		totalSizeText.setText(totalSize);

		// 刷新各个部分的尺寸
		cacheSizeView.setText(SizeFormatter.formatSize(cacheBytes));
		mediaSizeView.setText(SizeFormatter.formatSize(mediaBytes));
		systemSizeView.setText(SizeFormatter.formatSize(systemBytes));
		residualSizeView.setText(SizeFormatter.formatSize(residualBytes));
		apkSizeView.setText(SizeFormatter.formatSize(apkBytes));
		recordSizeView.setText(SizeFormatter.formatSize(recordBytes));
		bigFileSizeView.setText(SizeFormatter.formatSize(bigFileBytes));
	}

	/**
	 * 执行清理动画
	 */
	final void playCleanAnimation() {
		// Same pattern as playFinishAnimation but with the working spinner; onCreate calls it only
		// after cleanIcon has been looked up.
		cleanIcon.clearAnimation();
		cleanIcon.setImageResource(R.drawable.ic_spinner_working);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.spinner_working);
		anim.setStartOffset(100);
		cleanIcon.startAnimation(anim);
	}

	static void markCacheScanFinished(DailyClearActivity activity) {
		// Only sets the flag; nothing in this class reads it.
		activity.cacheScanFinished = true;
	}

	/**
	 * 随机显示一条提示
	 */
	static void showRandomBanner(DailyClearActivity activity) {
		// nextInt(3) yields 0, 1 or 2, so the default branch cannot be reached; the value stays in
		// bannerType so that a banner click opens the matching screen.
		activity.bannerType = new Random().nextInt(3);
		switch (activity.bannerType) {
		case 0:
			activity.showBanner(R.string.tip_system_title, R.string.tip_system_text, R.drawable.tip_system_icon);
			break;
		case 1: {
			// 统计可用空间
			long freeBytes = StorageUtils.getInternalAvailableSize();
			long externalFreeBytes = StorageUtils.getExternalAvailableSize();
			// External free space is added only when isSameSize reports it differs from internal.
			// Equal figures are taken as the same storage counted twice.
			if (!SizeFormatter.isSameSize(externalFreeBytes, freeBytes)) {
				freeBytes += externalFreeBytes;
			}
			String primaryPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			String secondaryPath = StorageUtils.getSecondaryStoragePath();
			// The secondary volume is counted only when its path is non-empty, differs from the
			// primary external path, and reports a total size above 0.
			if (!TextUtils.isEmpty(secondaryPath) && !primaryPath.equals(secondaryPath)) {
				long secondaryTotal = StorageUtils.getTotalSize(secondaryPath);
				long secondaryFree = StorageUtils.getAvailableSize(secondaryPath);
				if (secondaryTotal > 0) {
					freeBytes += secondaryFree;
				}
			}
			String text = activity.getString(R.string.tip_storage_text, SizeFormatter.formatSize(freeBytes));
			activity.bannerTitle.setText(R.string.tip_storage_title);
			activity.bannerText.setText(text);
			activity.bannerIcon.setBackgroundResource(R.drawable.tip_storage_icon);
			break;
		}
		case 2:
			activity.showBanner(R.string.tip_appman_title, R.string.tip_appman_text, R.drawable.tip_appman_icon);
			break;
		default:
			break;
		}
	}

	static void showRecommendedApps(DailyClearActivity activity) {
		// Fills the three recommendation rows from fixed drawable and string resources; onClick
		// opens each row's link.
		activity.wifiMouseIcon.setBackgroundResource(R.drawable.rec_wifimouse_icon);
		activity.wifiMouseName.setText(R.string.rec_wifimouse_name);
		activity.wifiMouseDownloadIcon.setBackgroundResource(R.drawable.rec_download_icon);
		activity.wifiMouseDesc.setText(R.string.rec_wifimouse_desc);
		activity.ucIcon.setBackgroundResource(R.drawable.rec_uc_icon);
		activity.ucName.setText(R.string.rec_uc_name);
		activity.ucDownloadIcon.setBackgroundResource(R.drawable.rec_download_icon);
		activity.ucDesc.setText(R.string.rec_uc_desc);
		activity.dolphinIcon.setBackgroundResource(R.drawable.rec_dolphin_icon);
		activity.dolphinName.setText(R.string.rec_dolphin_name);
		activity.dolphinDownloadIcon.setBackgroundResource(R.drawable.rec_download_icon);
		activity.dolphinDesc.setText(R.string.rec_dolphin_desc);
	}

	/**
	 * 依次清理各个部分，并通过消息更新清理进度
	 */
	protected final void cleanAll() {
		// Deletes the selections in a fixed order: app cache, install packages, residuals, big
		// files, system records, system temp files, media cache. Progress and stage changes are
		// reported only through workerHandler messages, not by changing views directly.
		ArrayList appCacheList; // 各个类型的垃圾列表
		String deleteList;
		Message message;
		Bundle data;
		deleteList = "";

		// 1.清理应用缓存项目
		if (cacheAdapter != null) {
			appCacheList = cacheAdapter.getCheckedItems();
		} else {
			appCacheList = new ArrayList();
		}

		// With a network connection, items that have a path are deleted as files. Items without a
		// path are joined into one comma-separated package list (for example "a.b,c.d") and passed
		// to AppActions.clearAppCaches in a single call after the loop.
		if (NetworkUtils.isConnected(context)) {
			for (int i = 0; i < appCacheList.size(); ++i) {
				AppInfo appInfo = (AppInfo) appCacheList.get(i);
				// 清理动画
				message = new Message();
				// progress counts from 1, so for a list of 4 the messages carry 1/4 to 4/4, and
				// the last one has progress equal to max.
				message.what = 1;
				data = new Bundle();
				data.putString("name", appInfo.getName()); // 正在处理的项目
				data.putInt("progress", i + 1);
				data.putInt("max", appCacheList.size()); // 处理总数
				message.setData(data);
				workerHandler.sendMessage(message);

				if (!TextUtils.isEmpty(appInfo.getPath())) {
					FileUtils.deleteFile(appInfo.getPath());
				} else {
					// 没有路径的项目按包名汇总处理
					if (deleteList.length() == 0) {
						deleteList += appInfo.getPackageName();
					} else {
						deleteList += ",";
						deleteList += appInfo.getPackageName();
					}
				}
			}
			if (deleteList.length() > 0) {
				AppActions.clearAppCaches(context, deleteList);
			}
		} else {
			// Without a network connection, every checked item's path goes to deleteFile whatever
			// its value, and no package list is built.
			for (int i = 0; i < appCacheList.size(); ++i) {
				AppInfo appInfo = (AppInfo) appCacheList.get(i);
				// 清理动画
				message = new Message();
				message.what = 1;
				data = new Bundle();
				data.putString("name", appInfo.getName()); // 正在处理的项目
				data.putInt("progress", i + 1);
				data.putInt("max", appCacheList.size()); // 处理总数
				message.setData(data);
				workerHandler.sendMessage(message);

				FileUtils.deleteFile(appInfo.getPath());
			}
			// 如果系统缓存组需要清理
			if (cacheAdapter != null && cacheAdapter.getGroupCount() > 0) {
				// The system-wide cache clear happens only when group 0 is named file_cache and
				// that group itself is checked; a file_cache group in any other position is
				// ignored.
				ApkGroup group = (ApkGroup) cacheAdapter.getGroup(0);
				if (group.getName().equals(getString(R.string.file_cache))) {
					if (group.isChecked()) {
						MemoryStatus.clearAllCaches(context);
					}
				}
			}
		}

		// 2.清理安装包项目
		message = new Message();
		// Stage markers come before the work they announce: arg1 0 before install packages, 1
		// before residuals, 2 before big files, 3 before records, 4 before system temp, 5 before
		// media, and 6 after everything is done.
		message.arg1 = 0;
		message.what = 3;
		workerHandler.sendMessage(message);
		ArrayList apkPaths;
		if (apkAdapter != null) {
			// Uses the apk adapter's selected items; each entry is cast to AppInfo and deleted by
			// its path, and that path is also the name shown in the progress message.
			apkPaths = apkAdapter.getSelectedItems();
		} else {
			apkPaths = new ArrayList();
		}
		for (int i = 0; i < apkPaths.size(); ++i) {
			// 清理动画
			message = new Message();
			message.what = 1;
			data = new Bundle();
			data.putString("name", ((AppInfo) apkPaths.get(i)).getPath()); // 正在处理的文件
			data.putInt("progress", i + 1);
			data.putInt("max", apkPaths.size()); // 处理总数
			message.setData(data);
			workerHandler.sendMessage(message);

			FileUtils.deleteFile(((AppInfo) apkPaths.get(i)).getPath());
		}

		// 3.清理残留项目
		message = new Message();
		message.arg1 = 1;
		message.what = 3;
		workerHandler.sendMessage(message);
		ArrayList cacheDirectories;
		if (residualAdapter != null) {
			// Only the selected children of the residual groups are deleted, one path at a time.
			cacheDirectories = residualAdapter.getSelectedChildren();
		} else {
			cacheDirectories = new ArrayList();
		}
		for (int i = 0; i < cacheDirectories.size(); ++i) {
			// 清理动画
			message = new Message();
			message.what = 1;
			data = new Bundle();
			data.putString("name", ((AppInfo) cacheDirectories.get(i)).getPath()); // 正在处理的文件
			data.putInt("progress", i + 1);
			data.putInt("max", cacheDirectories.size()); // 处理总数
			message.setData(data);
			workerHandler.sendMessage(message);

			FileUtils.deleteFile(((AppInfo) cacheDirectories.get(i)).getPath());
		}

		// 4.清除大文件
		message = new Message();
		message.arg1 = 2;
		message.what = 3;
		workerHandler.sendMessage(message);
		ArrayList bigFiles;
		if (bigFileAdapter != null) {
			bigFiles = bigFileAdapter.getCheckedItems();
		} else {
			bigFiles = new ArrayList();
		}
		for (int i = 0; i < bigFiles.size(); ++i) {
			// 清理动画
			message = new Message();
			message.what = 1;
			data = new Bundle();
			data.putString("name", ((AppInfo) bigFiles.get(i)).getPath());
			data.putInt("progress", i + 1);
			data.putInt("max", bigFiles.size()); // 处理总数
			message.setData(data);
			workerHandler.sendMessage(message);

			FileUtils.deleteFile(((AppInfo) bigFiles.get(i)).getPath());
		}

		// 5.删除系统记录
		message = new Message();
		message.arg1 = 3;
		message.what = 3;
		workerHandler.sendMessage(message);
		if (includeRecords) {
			if (recordPaths != null && recordPaths.size() > 0) {
				// The whole record path list is deleted in one call, with no per-item progress
				// messages.
				FileUtils.deleteFiles(recordPaths);
			}
		}

		// 6.清除系统临时文件
		message = new Message();
		message.arg1 = 4;
		message.what = 3;
		workerHandler.sendMessage(message);
		if (includeSystem) {
			if (systemCacheData != null) {
				// Like records, system temp paths are deleted in one batch call; a null
				// systemCacheData skips the step even when includeSystem is true.
				FileUtils.deleteFiles(systemCacheData.getPaths());
			}
		}

		// 7.清除媒体缓存文件
		message = new Message();
		message.arg1 = 5;
		message.what = 3;
		workerHandler.sendMessage(message);
		if (includeMedia) {
			if (mediaCacheData != null && mediaCacheData.getPaths() != null) {
				FileUtils.deleteFiles(mediaCacheData.getPaths());
			}
		}

		// 8.清理完成
		message = new Message();
		message.arg1 = 6;
		message.what = 3;
		workerHandler.sendMessage(message);
		// The finish message waits 400 ms, so the stage-6 marker sent just before it is handled
		// first.
		workerHandler.sendEmptyMessageDelayed(2, 400);

	}

	/**
	 * 更新垃圾汇总信息
	 */
	public final void updateSummary() {
		// Shows the sum of the seven found counters, for example 30 MB cache plus 20 MB install
		// packages gives 50 MB in the selected-size text; before enableSummary it is a no-op.
		if (summaryReady) {
			long summaryBytes = foundCacheBytes + foundSystemBytes + foundMediaBytes
					+ foundApkBytes + foundResidualBytes + foundRecordBytes
					+ foundBigFileBytes;
			summaryText.setText(getString(R.string.hint_clear_size_selected,
					SizeFormatter.formatSize(summaryBytes)));
		}
	}

	/**
	 * 执行顶部展开动画
	 */
	public final void expandHeader() {
		// Gives the runnable the header's own LayoutParams object on a new thread; the runnable
		// changes that object to animate the height.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerLayout
				.getLayoutParams();
		new Thread(new ExpandAnimationRunnable(this, params)).start();
	}

	/**
	 * 执行顶部收缩动画
	 */
	public final void collapseHeader() {
		// Same as expandHeader but with the collapsing runnable; both share the same LayoutParams
		// object, so running them at the same time makes them compete over one height.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerLayout
				.getLayoutParams();
		new Thread(new CollapseAnimationRunnable(this, params)).start();
	}

	// 手势滑动事件处理
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the gesture detector recognises a gesture, the event is turned into ACTION_CANCEL
		// before it goes down the view tree, so child views drop their pending press or click
		// instead of acting on the swipe.
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 列表点击事件
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		AppInfo appInfo;
		ActionPopup popup;
		PopupMenuItem menuItem;
		// Always returns true at the end, so the expandable lists never run their default
		// child-click handling.
		switch (parent.getId()) {
		case R.id.apk_clear_expandlistview:
			// 残留列表
			appInfo = (AppInfo) residualAdapter.getChild(groupPosition, childPosition);
			popup = new ActionPopup(v);
			menuItem = new PopupMenuItem();
			menuItem.setTitle(getString(R.string.action_menu_install));
			menuItem.setListener(new OpenAppDetailsListener(this, popup, appInfo));
			popup.addItem(menuItem);
			menuItem = new PopupMenuItem();
			menuItem.setTitle(getString(R.string.delete));
			menuItem.setListener(new ClearCacheClickListener(this, popup, appInfo, groupPosition, childPosition));
			popup.addItem(menuItem);
			popup.show();
			break;
		case R.id.cache_clear_expandlistview:
			// 应用缓存组
			appInfo = (AppInfo) cacheAdapter.getChild(groupPosition, childPosition);
			// A cache item without a path cannot be deleted as a file, so it gets a popup. The
			// second popup entry is added only while a network connection exists.
			if (TextUtils.isEmpty(appInfo.getPath())) {
				// 没有路径的项目弹出菜单
				popup = new ActionPopup(v);
				menuItem = new PopupMenuItem();
				menuItem.setTitle(getString(R.string.clear_cache));
				menuItem.setListener(new AppDetailsClickListener(this, popup, appInfo, groupPosition, childPosition));
				popup.addItem(menuItem);
				if (NetworkUtils.isConnected(context)) {
					menuItem = new PopupMenuItem();
					menuItem.setTitle(getString(R.string.ignore));
					menuItem.setListener(new ItemClearClickListener(this, popup, appInfo, groupPosition, childPosition));
					popup.addItem(menuItem);
				}
				popup.show();
			} else {
				// 有路径则直接清理,未勾选不再提示时先弹出警告对话框
				boolean isChecked = false;
				// The "daily_tips_checked" preference decides whether to ask first: false (also
				// the default) shows the warning dialog, true deletes at once.
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
				isChecked = pref.getBoolean("daily_tips_checked", false);
				if (!isChecked) {
					MessageDialog messageDialog = new MessageDialog(context);
					messageDialog.setTitleResId(R.string.hint_choice);
					messageDialog.setMessageResId(R.string.delete_warning);
					CheckBox checkBox = new CheckBox(context);
					checkBox.setText(R.string.remember_my_choice);
					checkBox.setTextColor(getResources().getColor(R.color.heigh_light_background));
					checkBox.setButtonDrawable(R.drawable.custom_check_btn);
					// Checkbox changes go to DailyTipsCheckListener with the same preferences, and
					// canceling goes to DailyTipsDismissListener; confirming hands the item and
					// its positions to ClearAndLogClickListener.
					checkBox.setOnCheckedChangeListener(new DailyTipsCheckListener(this, pref));
					messageDialog.addCustomView(checkBox);
					messageDialog.setPositiveButton(R.string.delete, new ClearAndLogClickListener(this, messageDialog, appInfo, groupPosition, childPosition));
					messageDialog.setNegativeButton(R.string.cancel, new DailyTipsDismissListener(this, messageDialog, pref));
					messageDialog.show();
				} else {
					// The row is removed before updateTotalSize and cacheBytes is lowered before
					// refreshTotalSize. hideEmptyGroups runs last so it sees the group count after
					// the removal.
					FileUtils.deleteFile(appInfo.getPath());
					cacheAdapter.removeChild(groupPosition, childPosition);
					cacheAdapter.notifyDataSetChanged();
					cacheAdapter.updateTotalSize();
					// Only cacheBytes is lowered here; foundCacheBytes is unchanged, so
					// updateSummary still includes the deleted item.
					cacheBytes -= appInfo.getCacheSize();

					// Both the per-session and the lifetime cleaned counters are increased by the
					// same cache size.
					CacheUtils.addCleanedSize(context, appInfo.getCacheSize());
					CacheUtils.addTotalCleanedSize(context, appInfo.getCacheSize());
					refreshTotalSize();
					updateSummary();
					hideEmptyGroups();
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		boolean thereIsSomeThing;
		// Each section header flips its content area between VISIBLE and GONE; a header only
		// reaches this code while it is clickable.
		switch (v.getId()) {
		// 残留组
		case R.id.apk_title_layout:
			if (residualSection.getVisibility() == View.VISIBLE) {
				residualSection.setVisibility(View.GONE);
			} else {
				residualSection.setVisibility(View.VISIBLE);
			}
			break;
		// 安装包管理
		case R.id.depth_title_layout:
			if (apkSection.getVisibility() == View.VISIBLE) {
				apkSection.setVisibility(View.GONE);
			} else {
				apkSection.setVisibility(View.VISIBLE);
			}
			break;
		// 大文件
		case R.id.bigfile_title_layout:
			if (bigFileSection.getVisibility() == View.VISIBLE) {
				bigFileSection.setVisibility(View.GONE);
			} else {
				bigFileSection.setVisibility(View.VISIBLE);
			}
			break;
		// 系统记录
		case R.id.log_title_layout:
			if (recordSection.getVisibility() == View.VISIBLE) {
				recordSection.setVisibility(View.GONE);
			} else {
				recordSection.setVisibility(View.VISIBLE);
			}
			break;
		// 系统临时文件
		case R.id.thumbnails_title_layout:
			if (systemSection.getVisibility() == View.VISIBLE) {
				systemSection.setVisibility(View.GONE);
			} else {
				systemSection.setVisibility(View.VISIBLE);
			}
			break;
		// 媒体缓存
		case R.id.empty_folder_title_layout:
			if (mediaSection.getVisibility() == View.VISIBLE) {
				mediaSection.setVisibility(View.GONE);
			} else {
				mediaSection.setVisibility(View.VISIBLE);
			}
			break;
		// 提示区域
		case R.id.ll_tuijian_page:
			Intent intent = new Intent();
			// bannerType selects the target screen; because showRandomBanner only produces 0 to 2,
			// the default branch would start an intent with no target class.
			switch (bannerType) {
			case 0:
				intent.setClass(context, SystemDetailActivity.class);
				break;
			case 1:
				intent.setClass(context, StorageSpaceActivity.class);
				break;
			case 2:
				intent.setClass(context, AppManActivity.class);
				break;
			default:
				break;
			}
			context.startActivity(intent);
			break;
		// 应用缓存部分
		case R.id.cache_title_layout:
			if (cacheSection.getVisibility() == View.VISIBLE) {
				cacheSection.setVisibility(View.GONE);
			} else {
				cacheSection.setVisibility(View.VISIBLE);
			}
			break;
		// wifiMouse推荐部分
		case R.id.ll_ad_view:
			// Each recommendation row opens a fixed web link with ACTION_VIEW through the context.
			String url = "https://play.google.com/store/apps/details?id=com.necta.wifimousefree&referrer=utm_source%3Damc%26";
			Intent wifiMouseUrlIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			context.startActivity(wifiMouseUrlIntent);
			break;
		case R.id.ll_ad_view2:
			String ucUrl = "https://play.google.com/store/apps/details?id=com.UCMobile.intl&referrer=utm_source%3Djdoe%2540example";
			Intent ucUrlIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(ucUrl));
			context.startActivity(ucUrlIntent);
			break;
		case R.id.ll_ad_view3:
			String dolphinUrl = "https://play.google.com/store/apps/details?id=com.dolphin.browser.express.web&referrer=channel_id%3Dsample%26utm_source%3Dsample";
			Intent dolphinUrlIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(dolphinUrl));
			context.startActivity(dolphinUrlIntent);
			break;
		case R.id.clear_button:
			// 停止清理
			if (clearButton.getText().equals(getString(R.string.stop))) {
				isDestroyed = true; // 设置退出标记
				clearButton.setText(R.string.clean_now);
				break;
			}
			// 检查是否存在需要清理的项目
			thereIsSomeThing = false;
			// The check passes if any list has selections, if cache group 0 is checked even with
			// no checked children, or if any include flag is true. All three flags start true, so
			// the "nothing selected" toast can only appear after all three have been cleared.
			if (cacheAdapter != null && cacheAdapter.getCheckedItems().size() > 0) {
				thereIsSomeThing = true;
			}
			if (cacheAdapter != null && cacheAdapter.getGroupCount() > 0) {
				ApkGroup group = (ApkGroup) cacheAdapter.getGroup(0);
				if (group.isChecked()) {
					thereIsSomeThing = true;
				}
			}
			if (residualAdapter != null && residualAdapter.getSelectedChildren().size() > 0) {
				thereIsSomeThing = true;
			}
			if (apkAdapter != null && apkAdapter.getSelectedItems().size() > 0) {
				thereIsSomeThing = true;
			}
			if (bigFileAdapter != null && bigFileAdapter.getCheckedItems().size() > 0) {
				thereIsSomeThing = true;
			}
			// 检查系统记录项
			if (includeRecords) {
				thereIsSomeThing = true;
			}
			// 检查系统临时垃圾项
			if (includeSystem) {
				thereIsSomeThing = true;
			}
			// 检查媒体缓存垃圾项
			if (includeMedia) {
				thereIsSomeThing = true;
			}
			if (thereIsSomeThing) {
				// 清理时隐藏扫描结果列表
				if (cacheAdapter != null) {
					for (int i = 0; i < cacheAdapter.getGroupCount(); ++i) {
						cacheList.collapseGroup(i);
					}
				}
				if (residualAdapter != null) {
					for (int i = 0; i < residualAdapter.getGroupCount(); ++i) {
						residualList.collapseGroup(i);
					}
				}
				// 折叠各个子列表
				if (cacheSection != null) {
					cacheSection.setVisibility(View.GONE);
				}
				if (apkSection != null) {
					apkSection.setVisibility(View.GONE);
				}
				if (residualSection != null) {
					residualSection.setVisibility(View.GONE);
				}
				if (recordSection != null) {
					recordSection.setVisibility(View.GONE);
				}
				if (bigFileSection != null) {
					bigFileSection.setVisibility(View.GONE);
				}
				if (systemSection != null) {
					systemSection.setVisibility(View.GONE);
				}
				if (mediaSection != null) {
					mediaSection.setVisibility(View.GONE);
				}
				// 隐藏大小，显示等待框
				cacheSizeView.setVisibility(View.GONE);
				cacheProgress.setVisibility(View.VISIBLE);

				residualSizeView.setVisibility(View.GONE);
				residualProgress.setVisibility(View.VISIBLE);

				apkSizeView.setVisibility(View.GONE);
				apkProgress.setVisibility(View.VISIBLE);

				recordSizeView.setVisibility(View.GONE);
				recordProgress.setVisibility(View.VISIBLE);

				bigFileSizeView.setVisibility(View.GONE);
				bigFileProgress.setVisibility(View.VISIBLE);

				systemSizeView.setVisibility(View.GONE);
				systemProgress.setVisibility(View.VISIBLE);

				mediaSizeView.setVisibility(View.GONE);
				mediaProgress.setVisibility(View.VISIBLE);

				// 启动执行后台清理操作的线程
				Thread cleanThread = new Thread(new DailyClearStartRunnable(this));
				cleanThread.start();
			} else {
				// 没有需要清理的项目，添加提示消息
				Toast.makeText(context, R.string.hint_nothing_selected,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_clear);
		context = this;
		Intent intent = getIntent();
		// Defaults to false when the activity is opened without the "from_notify" extra.
		fromNotify = intent.getBooleanExtra("from_notify", false);
		// 设置标题
		ActivityUtils.setTitle(this, R.string.title_daily_clear);
		ActivityUtils.initTitleBar(this);

		// 拷贝类库
		File jarFile = new File(getFilesDir(), "RemoteTools.jar");
		if (!jarFile.exists()) {
			String jarFileName = "RemoteTools_low.jar";
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				jarFileName = "RemoteTools.jar";
			}
			FileUtils.copyAsset(context, jarFileName);
		}
		headerIcon = (ImageView) findViewById(R.id.iv_cache_bin);
		systemDetailButton = (LinearLayout) findViewById(R.id.ll_tuijian_page);
		systemDetailButton.setOnClickListener(this);
		// 初始化推荐项
		wifiMouseIcon = (ImageView) findViewById(R.id.iv_ad_icon);
		wifiMouseName = (TextView) findViewById(R.id.tv_ad_name);
		wifiMouseDownloadIcon = (ImageView) findViewById(R.id.iv_ad_menu);
		wifiMouseDesc = (TextView) findViewById(R.id.tv_ad_describe);
		ucIcon = (ImageView) findViewById(R.id.iv_ad_icon2);
		ucName = (TextView) findViewById(R.id.tv_ad_name2);
		ucDownloadIcon = (ImageView) findViewById(R.id.iv_ad_menu2);
		ucDesc = (TextView) findViewById(R.id.tv_ad_describe2);
		dolphinIcon = (ImageView) findViewById(R.id.iv_ad_icon3);
		dolphinName = (TextView) findViewById(R.id.tv_ad_name3);
		dolphinDownloadIcon = (ImageView) findViewById(R.id.iv_ad_menu3);
		dolphinDesc = (TextView) findViewById(R.id.tv_ad_describe3);

		// 初始化提示信息
		bannerTitle = (TextView) findViewById(R.id.tv_tuijian_title);
		bannerText = (TextView) findViewById(R.id.tv_tuijian_describe);
		bannerIcon = (ImageView) findViewById(R.id.iv_tuijian_icon);
		wifiMouseLink = (LinearLayout) findViewById(R.id.ll_ad_view);
		wifiMouseLink.setOnClickListener(this);
		ucLink = (LinearLayout) findViewById(R.id.ll_ad_view2);
		ucLink.setOnClickListener(this);
		dolphinLink = (LinearLayout) findViewById(R.id.ll_ad_view3);
		dolphinLink.setOnClickListener(this);

		// 初始化雷达图标
		radarIcon = (ImageView) findViewById(R.id.iv_cache_seaching);
		pulseIconTopLeft = (ImageView) findViewById(R.id.iv_cache_lefttop_point);
		pulseIconBottom = (ImageView) findViewById(R.id.iv_cache_bottom_point);
		pulseIconRight = (ImageView) findViewById(R.id.iv_cache_right_point);
		pulseIconBottomLeft = (ImageView) findViewById(R.id.iv_cache_left_point);
		totalSummaryPanel = (LinearLayout) findViewById(R.id.ll_total_cache_size);
		radarPanel = (RelativeLayout) findViewById(R.id.rl_cache_seaching);
		totalNumberPanel = (LinearLayout) findViewById(R.id.ll_total_size_num);
		recentList = (LinearLayout) findViewById(R.id.ll_junkview_detail);
		// 扫描完成后使用的动画
		radarOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_out);
		// The listener attached here runs when checkScanFinished plays radarOutAnim.
		radarOutAnim.setAnimationListener(new DailyClearAnimEndListener(this));
		fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.panel_fade_in);
		slideInAnim = AnimationUtils.loadAnimation(this, R.anim.panel_slide_in);
		// 初始化顶部旋转动画
		rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_forever);
		// A 2800 ms period with a linear interpolator keeps the radar turning at a steady speed
		// across repeats.
		rotateAnim.setDuration(2800);// 旋转周期
		LinearInterpolator interpolator = new LinearInterpolator();
		rotateAnim.setInterpolator(interpolator);
		if (rotateAnim != null) {
			radarIcon.startAnimation(rotateAnim);
		}
		// The four pulses use different lengths and start offsets so they blink out of step: for
		// example, the top-left dot waits 2000 ms and then repeats every 800 ms, while the right
		// dot waits 600 ms and repeats every 1600 ms.
		AlphaAnimation pulseTopLeftAnim = new AlphaAnimation(0.1f, 1.0f);
		pulseTopLeftAnim.setDuration(800);
		pulseTopLeftAnim.setStartOffset(2000);
		pulseTopLeftAnim.setRepeatCount(Animation.INFINITE);
		pulseTopLeftAnim.setRepeatMode(Animation.RESTART);
		pulseIconTopLeft.setAnimation(pulseTopLeftAnim);
		pulseTopLeftAnim.start();

		AlphaAnimation pulseBottomAnim = new AlphaAnimation(0.1f, 1.0f);
		pulseBottomAnim.setDuration(1200);
		pulseBottomAnim.setStartOffset(1400);
		pulseBottomAnim.setRepeatCount(Animation.INFINITE);
		pulseBottomAnim.setRepeatMode(Animation.RESTART);
		pulseIconBottom.setAnimation(pulseBottomAnim);
		pulseBottomAnim.start();

		AlphaAnimation pulseRightAnim = new AlphaAnimation(0.1f, 1.0f);
		pulseRightAnim.setDuration(1600);
		pulseRightAnim.setStartOffset(600);
		pulseRightAnim.setRepeatCount(Animation.INFINITE);
		pulseRightAnim.setRepeatMode(Animation.RESTART);
		pulseIconRight.setAnimation(pulseRightAnim);
		pulseRightAnim.start();

		AlphaAnimation pulseBottomLeftAnim = new AlphaAnimation(0.1f, 1.0f);
		pulseBottomLeftAnim.setDuration(1500);
		pulseBottomLeftAnim.setStartOffset(3300);
		pulseBottomLeftAnim.setRepeatCount(Animation.INFINITE);
		pulseBottomLeftAnim.setRepeatMode(Animation.RESTART);
		pulseIconBottomLeft.setAnimation(pulseBottomLeftAnim);
		pulseBottomLeftAnim.start();

		// 初始化播放动画的层
		animPanel = (RelativeLayout) findViewById(R.id.progress_layout);
		hintText = (TextView) findViewById(R.id.scan_textview);
		summaryText = (TextView) findViewById(R.id.select_clear_textview);
		clearButton = (Button) findViewById(R.id.clear_button);
		clearButton.setOnClickListener(this);
		// 初始化应用缓存组
		cacheHeader = (LinearLayout) findViewById(R.id.cache_title_layout);
		cacheHeader.setOnClickListener(this);
		// Each header gets its click listener but starts non-clickable, so its onClick toggle
		// cannot fire until it is made clickable again.
		cacheHeader.setClickable(false);
		cacheSizeView = (TextView) findViewById(R.id.cache_size_textview);
		cacheProgress = (ProgressBar) findViewById(R.id.cache_scan_progressbar);
		// 数字大小
		totalSizeNumber = (TextView) findViewById(R.id.total_momery_size_textview);
		totalSizeText = (TextView) findViewById(R.id.total_momery_size_textview2);
		totalSizeUnit = (TextView) findViewById(R.id.total_momery_unit_textview);
		topPanel = (RelativeLayout) findViewById(R.id.result_page);
		middlePanel = (RelativeLayout) findViewById(R.id.list_page);

		// 媒体缓存
		mediaHeader = (LinearLayout) findViewById(R.id.empty_folder_title_layout);
		mediaHeader.setOnClickListener(this);
		mediaHeader.setClickable(false);
		mediaSizeView = (TextView) findViewById(R.id.empty_folder_size_textview);
		mediaProgress = (ProgressBar) findViewById(R.id.empty_folder_scan_progressbar);
		mediaHintText = (TextView) findViewById(R.id.empty_folder_count_textview);
		mediaHintIcon = (ImageView) findViewById(R.id.empty_folder_checked_imageview);

		// 系统临时文件
		systemHeader = (LinearLayout) findViewById(R.id.thumbnails_title_layout);
		systemHeader.setOnClickListener(this);
		systemHeader.setClickable(false);
		systemSizeView = (TextView) findViewById(R.id.thumbnails_size_textview);
		systemProgress = (ProgressBar) findViewById(R.id.thumbnails_scan_progressbar);
		systemHintText = (TextView) findViewById(R.id.thumbnails_count_textview);
		systemHintIcon = (ImageView) findViewById(R.id.thumbnails_checked_imageview);

		// 安装包
		apkHeader = (LinearLayout) findViewById(R.id.depth_title_layout);
		apkHeader.setOnClickListener(this);
		apkHeader.setClickable(false);
		apkSizeView = (TextView) findViewById(R.id.depth_size_textview);
		apkProgress = (ProgressBar) findViewById(R.id.depth_scan_progressbar);

		// 大文件
		bigFileHeader = (LinearLayout) findViewById(R.id.bigfile_title_layout);
		bigFileHeader.setOnClickListener(this);
		bigFileHeader.setClickable(false);
		bigFileSizeView = (TextView) findViewById(R.id.bigfile_size_textview);
		bigFileProgress = (ProgressBar) findViewById(R.id.bigfile_scan_progressbar);

		// 残留
		residualHeader = (LinearLayout) findViewById(R.id.apk_title_layout);
		residualHeader.setOnClickListener(this);
		residualHeader.setClickable(false);
		residualSizeView = (TextView) findViewById(R.id.apk_size_textview);
		residualProgress = (ProgressBar) findViewById(R.id.apk_scan_progressbar);

		// 系统记录
		recordHeader = (LinearLayout) findViewById(R.id.log_title_layout);
		recordHeader.setOnClickListener(this);
		recordHeader.setClickable(false);
		recordSizeView = (TextView) findViewById(R.id.log_size_textview);
		recordProgress = (ProgressBar) findViewById(R.id.log_scan_progressbar);
		recordHintText = (TextView) findViewById(R.id.log_count_textview);
		recordHintIcon = (ImageView) findViewById(R.id.log_checked_imageview);
		recordSection = (LinearLayout) findViewById(R.id.log_content_layout);
		recordDoneIcon = (ImageView) findViewById(R.id.log_duigou_imageview);
		// 各部分扫描完成图标
		residualDoneIcon = (ImageView) findViewById(R.id.apk_duigou_imageview);
		apkDoneIcon = (ImageView) findViewById(R.id.depth_duigou_imageview);
		bigFileDoneIcon = (ImageView) findViewById(R.id.bigfile_duigou_imageview);
		mediaDoneIcon = (ImageView) findViewById(R.id.empty_folder_duigou_imageview);
		systemDoneIcon = (ImageView) findViewById(R.id.thumbnails_duigou_imageview);
		cacheDoneIcon = (ImageView) findViewById(R.id.cache_duigou_imageview);

		// 各部分的展开区域
		cacheSection = (LinearLayout) findViewById(R.id.cache_clear_expandlistview_layout);
		systemSection = (LinearLayout) findViewById(R.id.thumbnails_content_layout);
		mediaSection = (LinearLayout) findViewById(R.id.empty_folder_content_layout);
		residualSection = (LinearLayout) findViewById(R.id.apk_clear_expandlistview_layout);
		apkSection = (LinearLayout) findViewById(R.id.depth_clear_listview_layout);
		bigFileSection = (LinearLayout) findViewById(R.id.bigfile_clear_listview_layout);
		scrollContent = (LinearLayout) findViewById(R.id.clear_header_layout);
		// 添加全局的布局监听器
		scrollContent.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutDoubleListener(this));

		// 顶部框的返回按钮
		ImageView closeIcon = (ImageView) findViewById(R.id.banner_back_imageview);
		closeIcon.setVisibility(View.VISIBLE);
		closeIcon.setOnClickListener(new DailyClearBackListener(this));
		TextView nameView = (TextView) findViewById(R.id.banner_title_textview);
		nameView.setOnClickListener(new DailyClearExitListener(this));
		// Starting with the "stop" label means the first button press during scanning takes the
		// stop branch in onClick.
		clearButton.setText(R.string.stop);

		// 启动扫描线程
		CacheScanThread cacheScanThread = new CacheScanThread(this);
		cacheScanThread.start();
		ApkScanThread apkScanThread = new ApkScanThread(this);
		apkScanThread.start();

		new Thread(new LoadCacheInfoRunnable(this)).start();
		new Thread(new LoadAppListRunnable(this)).start();

		cleanIcon = (ImageView) findViewById(R.id.ad_cursor_imageview);
		headerLayout = (RelativeLayout) findViewById(R.id.result_layout);
		// 设置Header区域
		titleText = (TextView) findViewById(R.id.result_title_textview);
		titleText.setText(getString(R.string.title_daily_clear));
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_result_title);
		backLayout.setOnClickListener(new FinishActivityClickListener(this));

		// Must come after cleanIcon is assigned just above, because playCleanAnimation uses that
		// field.
		playCleanAnimation();

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerLayout
				.getLayoutParams();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenHeight = metrics.heightPixels;

		// 获取系统状态栏高度
		int statusBarHeight = 0;
		// The status bar height is read by reflection from the platform's internal dimension
		// resource. On any failure the stack trace is printed and the height stays 0.
		try {
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimens = dimenClass.newInstance();
			Field field = dimenClass.getField("status_bar_height");
			int statusBarResId = Integer.parseInt(field.get(dimens).toString());
			statusBarHeight = getResources().getDimensionPixelSize(statusBarResId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The header fills the screen minus the status bar and 196 dp. For example, a 1920 px tall
		// screen with a 72 px status bar at density 3 (196 dp = 588 px) gives 1920 - 660 = 1260
		// px.
		bannerHeight = screenHeight - (statusBarHeight + DensityUtils.dip2px(context, 196.0f));
		params.height = bannerHeight;
		headerLayout.setLayoutParams(params);
		// The same detector is used by dispatchTouchEvent and onTouchEvent, so it must exist
		// before the first touch arrives.
		gestureDetector = new GestureHelper(context,
				new DailyClearStateListener(this)).getGestureDetector();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets the shared quit flag and stops the spinner animation once the activity is gone.
		isDestroyed = true;
		cleanIcon.clearAnimation();
	}

	/**
	 * 列表项点击
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		AppInfo appInfo;
		switch (parent.getId()) {
		// Deleting a big file is always confirmed with a dialog and has no "remember" option;
		// confirming hands the item and its position to ClearSecondaryItemListener.
		case R.id.bigfile_clear_listview:
			// 大文件列表
			appInfo = (AppInfo) parent.getItemAtPosition(position);
			final MessageDialog messageDialog = new MessageDialog(context);
			messageDialog.setTitleResId(R.string.hint_choice);
			messageDialog.setMessageResId(R.string.delete_bigfile_warning);
			messageDialog.setPositiveButton(R.string.delete,
					new ClearSecondaryItemListener(this, messageDialog, appInfo,
										position));
			messageDialog.setNegativeButton(R.string.cancel,
					new DismissDialogClickListener(this, messageDialog));
			messageDialog.show();

			break;
		case R.id.depth_clear_listview:
			// 安装包列表
			appInfo = (AppInfo) parent.getItemAtPosition(position);
			boolean isChecked = false;
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			// Install packages use their own "depth_tips_checked" preference, separate from the
			// cache list's "daily_tips_checked".
			isChecked = pref.getBoolean("depth_tips_checked", false);
			if (!isChecked) {
				// 未勾选不再提示选项时，进行对话框提示
				MessageDialog tipsDialog = new MessageDialog(context);
				tipsDialog.setTitleResId(R.string.hint_choice);
				tipsDialog.setMessageResId(R.string.delete_warning);
				CheckBox checkBox = new CheckBox(context);
				checkBox.setText(R.string.remember_my_choice);
				checkBox.setTextColor(getResources().getColor(R.color.heigh_light_background));
				checkBox.setButtonDrawable(R.drawable.custom_check_btn);
				checkBox.setOnCheckedChangeListener(new DepthTipsCheckListener(this, pref));
				tipsDialog.addCustomView(checkBox);
				tipsDialog.setPositiveButton(R.string.delete, new ClearDepthItemListener(this, tipsDialog, appInfo, position));
				tipsDialog.setNegativeButton(R.string.cancel, new DepthTipsDismissListener(this, tipsDialog, pref));
				tipsDialog.show();
			} else {
				// 已经勾选不再提示选项
				FileUtils.deleteFile(appInfo.getPath());
				apkAdapter.removeItem(position);
				apkAdapter.notifyDataSetChanged();
				apkAdapter.updateTotalSize();
				// Subtracts the package's file size (getSize), whereas the cache list subtracts
				// getCacheSize; foundApkBytes is left unchanged.
				apkBytes -= appInfo.getSize();
				CacheUtils.addCleanedSize(context, appInfo.getSize());
				CacheUtils.addTotalCleanedSize(context, appInfo.getSize());
				updateSummary();
				refreshTotalSize();
				hideEmptyGroups();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 点击退出按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 handles only the first press, not key auto-repeat; true is returned
		// so the default back handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (fromNotify) {
				// 从通知栏打开需要返回到主界面
				Intent backIntent = new Intent(this, MainActivity.class);
				startActivity(backIntent);
			}
			finish();
			// Replaces the default closing transition with the push_in and push_out animations.
			overridePendingTransition(R.anim.push_in, R.anim.push_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Analytics pause and resume calls are paired and run before the super calls.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		com.google.android.gms.analytics.k tracker = com.google.android.gms.analytics.c.a(this).c();
		tracker.a("DailyClearActivity");
		tracker.a(new com.google.android.gms.analytics.f().a());
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches that no child view consumed also go to the gesture detector, which decides
		// whether the activity reports them as handled.
		return gestureDetector.onTouchEvent(ev);
	}
}
