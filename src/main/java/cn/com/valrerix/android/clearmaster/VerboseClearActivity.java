/*
 * Drives a cleanup screen that shows a phone score, a collapsible list of cleanable scan items and
 * a collapsible list of feature shortcuts. onCreate wires the two headers and builds the feature
 * list: the traffic entry is added only above SDK 7, and the unused-apps entry only when READ_LOGS
 * is granted. onResume starts background runnables under those same two conditions, then reloads
 * scan items from CacheStore and launches one ScanItemTask per item. The find* methods walk either
 * a cached app list or the installed user or updated-system packages, sort what they collect with
 * a comparator and return the first entry, stopping early once onDestroy sets destroyed.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.adapter.FeatureAdapter;
import cn.com.valrerix.android.clearmaster.adapter.ScanItemAdapter;
import cn.com.valrerix.android.clearmaster.bean.AppUsage;
import cn.com.valrerix.android.clearmaster.bean.FeatureItem;
import cn.com.valrerix.android.clearmaster.bean.ScanItem;
import cn.com.valrerix.android.clearmaster.custom.CustomListView;
import cn.com.valrerix.android.clearmaster.custom.CustomProgressView;
import cn.com.valrerix.android.clearmaster.custom.CustomTextView;
import cn.com.valrerix.android.clearmaster.data.AppListLoader;
import cn.com.valrerix.android.clearmaster.data.CacheItemLoader;
import cn.com.valrerix.android.clearmaster.db.AppTimeUpdater;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.ActivityUtils;
import cn.com.valrerix.android.clearmaster.util.CacheStore;
import cn.com.valrerix.android.clearmaster.util.IconUtil;
import cn.com.valrerix.android.clearmaster.util.SizeComparator;
import cn.com.valrerix.android.clearmaster.util.TimeComparator;
import cn.com.valrerix.android.clearmaster.util.TrafficComparator;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 冗余整理
 */
public class VerboseClearActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Context context;
	CustomListView appListView; // 需要清理的应化列表
	private CustomListView featureListView; // 特定功能的列表
	TextView firstHeader; // 手机可清理项的标题
	private TextView secondHeader; // 应用耗电/内存/流量等部分的标题
	ImageView firstArrow; // 展开可清理部分的箭头
	private ImageView secondArrow; // 特定功能部分的箭头
	ArrayList appList; // 需要清理的应用列表
	/**
	 * Cleared and set to null before each new batch of ScanItemTasks is launched in loadAppList
	 * and onResume.
	 */
	List pendingTasks;
	boolean firstExpanded = false; // 可清理项是否已经展开
	private boolean secondExpanded = false; // 应用特定功能是否已经展开
	private CustomProgressView scoreProgress; // 手机评分进度
	private CustomTextView scoreView; // 手机评分数字
	/**
	 * Shared by both headers: it is captured from whichever header is expanded first while it is
	 * still 0. Expanding sets the height to savedHeight / 1.5 and collapsing restores it, so 90 px
	 * becomes 60 px and then 90 px again.
	 */
	int savedHeight = 0; // 两个标题在收缩状态时的高度
	ArrayList featureItems; // 应用特殊功能的项目
	private TextView scoreLabel; // 手机评分文字部分
	/**
	 * Reset to 99 on each reload and rendered by refreshScore.
	 */
	int score = 99; // 手机评分
	FeatureAdapter featureAdapter;
	ScanItemAdapter appAdapter;
	/**
	 * Set by onDestroy; each package loop in the find* methods checks it once per item and breaks,
	 * keeping whatever was collected so far.
	 */
	boolean destroyed;

	/**
	 * 刷新手机评分
	 */
	final void refreshScore() {
		scoreProgress = (CustomProgressView) findViewById(R.id.score_progress);
		scoreProgress.setScore(score);
		scoreView = (CustomTextView) findViewById(R.id.score);
		scoreView.setText(score + "");
		scoreLabel = (TextView) findViewById(R.id.score_label);
		// Thresholds are tested top-down and pick one of four labels: 99 gets the first, 75 the
		// second, 45 the third, and 30 the last.
		if (score >= 90) {
			scoreLabel.setText("干净有序");
		} else if (score >= 60 && score < 90) {
			scoreLabel.setText("略微凌乱");
		} else if (score >= 40 && score < 60) {
			scoreLabel.setText("急待整理");
		} else {
			scoreLabel.setText("不忍直视");
		}
	}

	/**
	 * 查找体积最大的应用
	 */
	public final AppInfo findLargestApp() {
		ArrayList cachedApps = AppListLoader.load(context);
		ArrayList list = new ArrayList();
		PackageManager pm = getPackageManager();
		// A non-empty cached list is preferred; otherwise installed packages are scanned and fresh
		// AppInfo objects are built from them.
		if (cachedApps != null && cachedApps.size() > 0) {
			Iterator iterator = cachedApps.iterator();
			while (iterator.hasNext()) {
				if (destroyed) {
					break;
				}
				AppInfo info = (AppInfo) iterator.next();
				try {
					CountDownLatch signal;
					Method method;
					signal = new CountDownLatch(1);
					// getPackageSizeInfo is reached by reflection. The observer receives info and
					// the latch, and await blocks this thread until the latch is counted down, so
					// this loop must not run on the UI thread.
					method = pm.getClass().getMethod("getPackageSizeInfo", new Class[] { String.class, IPackageStatsObserver.class });
					method.invoke(pm, new Object[] { info.getPackageName(), new StoredSizeObserver(this, info, signal) });
					signal.await();

				} catch (Exception e) {
					e.printStackTrace();
				}
				list.add(info);
			}
		} else {
			List packages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
			Iterator iterator = packages.iterator();
			while (iterator.hasNext()) {
				if (destroyed) {
					break;
				}
				PackageInfo info = (PackageInfo) iterator.next();
				// The app's own package is excluded from the candidates.
				if (info.packageName.equals(getPackageName())) {
					continue;
				}
				ApplicationInfo appInfo;
				boolean userOrUpdated;
				String srcDir;
				appInfo = info.applicationInfo;
				// True for updated system apps and for any app without FLAG_SYSTEM, so only
				// untouched preinstalled system apps are skipped.
				userOrUpdated = ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) ? true : ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ? true : false);
				srcDir = appInfo.sourceDir;
				if (userOrUpdated && srcDir != null) {
					AppInfo app = new AppInfo();
					Drawable drawable = appInfo.loadIcon(pm);
					app.setIcon(IconUtil.convertIcon(drawable));
					app.setName(appInfo.loadLabel(pm).toString());
					app.setPackageName(appInfo.packageName);
					app.setIconPath(appInfo.packageName);
					app.setLastUpdateTime(System.currentTimeMillis());
					try {
						CountDownLatch signal;
						Method method;
						signal = new CountDownLatch(1);
						method = pm.getClass().getMethod("getPackageSizeInfo", new Class[] { String.class, IPackageStatsObserver.class });
						method.invoke(pm, new Object[] { app.getPackageName(), new InstalledSizeObserver(this, app, signal) });
						signal.await();
					} catch (Exception e) {
						e.printStackTrace();
					}
					list.add(app);
				}
			}
		}
		// Stays null when nothing was collected, for example on an empty package list or when
		// destroyed is set before the first item.
		AppInfo app = null;
		if (list.size() > 0) {
			// The first element after sorting with SizeComparator is returned, with its icon
			// reloaded by package name through IconUtil.loadIcon.
			Collections.sort(list, new SizeComparator());
			app = (AppInfo) list.get(0);
			Drawable icon = IconUtil.loadIcon(context, app.getIconPath());
			app.setIcon(icon);
		}

		return app;
	}

	/**
	 * 查找长期不用的应用
	 */
	protected final AppInfo findLongestUnusedApp() {
		ArrayList cachedApps = AppListLoader.load(context);
		ArrayList list = new ArrayList();
		PackageManager pm = getPackageManager();
		if (cachedApps != null && cachedApps.size() > 0) {
			Iterator iterator = cachedApps.iterator();
			while (iterator.hasNext()) {
				if (destroyed) {
					break;
				}
				AppInfo info = (AppInfo) iterator.next();
				// AppTimeUpdater.update may change lastUpdateTime. A positive value measures idle
				// time from that moment; otherwise idle time is measured from install time.
				AppTimeUpdater.update(context, info);
				if (info.getLastUpdateTime() > 0) {
					long time = System.currentTimeMillis() - info.getLastUpdateTime();
					// Only apps idle for at least one day (86,400,000 ms) are kept. For example,
					// an app last used 36 hours ago has 129,600,000 ms of idle time and is kept.
					if (time >= 24 * 60 * 60 * 1000) {
						info.setIdleTime(time);
						list.add(info);
					}
				} else {
					long time = System.currentTimeMillis() - info.getInstallTime();
					if (time >= 24 * 60 * 60 * 1000) {
						info.setIdleTime(time);
						list.add(info);
					}
				}
			}
		} else {
			List packages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
			Iterator iterator = packages.iterator();
			while (iterator.hasNext()) {
				if (destroyed) {
					break;
				}
				PackageInfo info = (PackageInfo) iterator.next();
				if (info.packageName.equals(getPackageName())) {
					continue;
				}
				ApplicationInfo appInfo;
				boolean userOrUpdated;
				String srcDir;
				appInfo = info.applicationInfo;
				userOrUpdated = ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) ? true : ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ? true : false);
				srcDir = appInfo.sourceDir;
				if (userOrUpdated && srcDir != null) {
					AppInfo app = new AppInfo();
					Drawable drawable = appInfo.loadIcon(pm);
					app.setIcon(IconUtil.convertIcon(drawable));
					app.setName(appInfo.loadLabel(pm).toString());
					app.setPackageName(appInfo.packageName);
					app.setIconPath(appInfo.packageName);
					// The new app is stamped with the current time before AppTimeUpdater.update.
					// If update leaves that stamp in place, idle time is near zero and the app
					// falls below the one-day cutoff.
					app.setLastUpdateTime(System.currentTimeMillis());
					AppTimeUpdater.update(context, app);
					if (app.getLastUpdateTime() > 0) {
						long time = System.currentTimeMillis() - app.getLastUpdateTime();
						if (time >= 24 * 60 * 60 * 1000) {
							app.setIdleTime(time);
							list.add(app);
						}
					} else {
						long time = System.currentTimeMillis() - app.getInstallTime();
						if (time >= 24 * 60 * 60 * 1000) {
							app.setIdleTime(time);
							list.add(app);
						}
					}
				}
			}
		}

		AppInfo app = null;
		if (list.size() > 0) {
			// The first element after sorting with TimeComparator is returned, with its icon
			// reloaded through IconUtil.loadIcon.
			Collections.sort(list, new TimeComparator());
			app = (AppInfo) list.get(0);
			Drawable icon = IconUtil.loadIcon(context, app.getIconPath());
			app.setIcon(icon);
		}

		return app;
	}

	/**
	 * 查找流量用量最大的应用
	 */
	protected final AppInfo findTopTrafficApp() {
		// A cached usage list takes priority; the installed packages are scanned live only when
		// that list is null or empty.
		ArrayList list = CacheItemLoader.load(context);
		if (list == null || list.size() <= 0) {
			ArrayList usages = new ArrayList();
			PackageManager pm = getPackageManager();
			List packages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
			Iterator iterator = packages.iterator();
			while (iterator.hasNext()) {
				if (destroyed) {
					break;
				}
				PackageInfo info = (PackageInfo) iterator.next();
				if (info.packageName.equals(getPackageName())) {
					continue;
				}
				ApplicationInfo appInfo;
				boolean userOrUpdated;
				String srcDir;
				appInfo = info.applicationInfo;
				userOrUpdated = ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) ? true : ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ? true : false);
				srcDir = appInfo.sourceDir;
				if (userOrUpdated && srcDir != null) {
					AppUsage usage = new AppUsage();
					Drawable drawable = appInfo.loadIcon(pm);
					usage.setIcon(drawable);
					// Traffic is the uid's received bytes plus its transmitted bytes, so 3 MB in
					// and 1 MB out counts as 4 MB.
					usage.setTraffic(TrafficStats.getUidRxBytes(appInfo.uid) + TrafficStats.getUidTxBytes(appInfo.uid));
					usages.add(usage);
				}
			}

			if (usages.size() == 0) {
				return null;
			}
			Collections.sort(usages, new TrafficComparator());
			// The live path returns an AppInfo that holds only the icon of the first usage after
			// sorting.
			AppInfo app = new AppInfo();
			app.setIcon(((AppUsage) usages.get(0)).getIcon());
			return app;
		}

		Collections.sort(list, new TrafficComparator());
		// The cached path resolves the icon from the stored package name and returns null when
		// IconUtil yields no icon.
		Drawable icon = IconUtil.loadIcon(context, ((AppUsage) list.get(0)).getPackageName());
		AppInfo app = null;
		if (icon != null) {
			app = new AppInfo();
			app.setIcon(icon);
		}

		return app;
	}

	/**
	 * Reads scan items stored under the saved cache key, or all cached items when the key is
	 * empty, then binds them to the list and starts one ScanItemTask per item. It returns early,
	 * leaving any previous adapter in place, when nothing is cached.
	 */
	public final void loadAppList() {
		score = 99;
		String cacheKey = CacheStore.getCacheKey(context);
		if (!TextUtils.isEmpty(cacheKey)) {
			appList = CacheStore.readCache(context, cacheKey);
		} else {
			appList = CacheStore.readAll(context);
		}
		if (appList == null || appList.size() <= 0) {
			return;
		}
		appAdapter = new ScanItemAdapter(context, appList, this);
		appListView.setAdapter(appAdapter);
		if (pendingTasks != null) {
			pendingTasks.clear();
			pendingTasks = null;
		}
		for (Iterator iterator = appList.iterator(); iterator.hasNext();) {
			ScanItem item = (ScanItem) iterator.next();
			ScanItemTask task = new ScanItemTask(this, item);
			task.execute(new Void[0]);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each header toggles between collapsed (savedHeight) and expanded (two-thirds of that
		// height), and shows or hides its list to match.
		case R.id.first_item:
			if (firstExpanded) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) firstHeader.getLayoutParams();
				params.height = savedHeight;
				firstHeader.setLayoutParams(params);
				appListView.setVisibility(View.GONE);
				firstExpanded = false;
				firstArrow.setImageResource(R.drawable.header_arrow_close);
			} else {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) firstHeader.getLayoutParams();
				// savedHeight is captured only once, on the first expansion of either header. Both
				// headers therefore collapse back to that same height.
				if (savedHeight == 0) {
					savedHeight = params.height;
				}
				params.height = (int) (savedHeight / 1.5);
				firstHeader.setLayoutParams(params);
				appListView.setVisibility(View.VISIBLE);
				firstExpanded = true;
				firstArrow.setImageResource(R.drawable.header_arrow_open);
			}
			break;
		case R.id.second_item:
			if (secondExpanded) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) secondHeader.getLayoutParams();
				params.height = savedHeight;
				secondHeader.setLayoutParams(params);
				featureListView.setVisibility(View.GONE);
				secondExpanded = false;
				secondArrow.setImageResource(R.drawable.header_arrow_close);
			} else {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) secondHeader.getLayoutParams();
				if (savedHeight == 0) {
					savedHeight = params.height;
				}
				params.height = (int) (savedHeight / 1.5);
				secondHeader.setLayoutParams(params);
				featureListView.setVisibility(View.VISIBLE);
				secondExpanded = true;
				secondArrow.setImageResource(R.drawable.header_arrow_open);
			}
			break;
		// Opens the uninstall screen with the extra "system" set to true.
		case R.id.third_item:
			Intent intent = new Intent(context, AppUninstallActivity.class);
			intent.putExtra("system", true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verbose_clear);

		context = VerboseClearActivity.this;
		// 设置标题
		TextView titleView = (TextView) findViewById(R.id.title);

		titleView.setText("冗余整理");

		ActivityUtils.initTitleBar(this);
		// 可清理应用列表
		appListView = (CustomListView) findViewById(R.id.result_list);
		// 标准功能列表
		featureListView = (CustomListView) findViewById(R.id.feature_list);
		// 可清理项及标准功能的标题
		firstHeader = (TextView) findViewById(R.id.first_header);
		secondHeader = (TextView) findViewById(R.id.second_header);
		// 标准功能点击事件
		featureListView.setOnItemClickListener(this);

		LinearLayout firstItem = (LinearLayout) findViewById(R.id.first_item);
		LinearLayout secondItem = (LinearLayout) findViewById(R.id.second_item);
		LinearLayout thirdItem = (LinearLayout) findViewById(R.id.third_item);

		firstItem.setOnClickListener(this);
		secondItem.setOnClickListener(this);
		thirdItem.setOnClickListener(this);

		secondArrow = (ImageView) findViewById(R.id.second_arrow);
		firstArrow = (ImageView) findViewById(R.id.first_arrow);

		// Renders the starting score of 99 before any scan has run.
		refreshScore();

		// 标准功能列表初始化
		featureItems = new ArrayList();
		// The battery entry also carries an AppInfo holding a bundled drawable as its icon; the
		// other entries are created without one.
		FeatureItem item = new FeatureItem();

		item.setKey("battery");
		item.setTitle("耗电量的应用");
		item.setIcon(getResources().getDrawable(R.drawable.battery_usage));
		AppInfo batteryApp = new AppInfo();
		batteryApp.setIcon(getResources().getDrawable(R.drawable.icon1));
		item.setAppInfo(batteryApp);

		featureItems.add(item);

		item = new FeatureItem();
		item.setKey("memory");
		item.setTitle("耗内存的应用");
		item.setIcon(getResources().getDrawable(R.drawable.memory_usage));
		featureItems.add(item);

		// The traffic entry requires an SDK level above 7, matching the condition under which
		// onResume starts NetFlowScanRunnable.
		if (Build.VERSION.SDK_INT > 7) {
			item = new FeatureItem();
			item.setKey("netflow");
			item.setTitle("耗流量的应用");
			item.setIcon(getResources().getDrawable(R.drawable.netflow_usage));
			featureItems.add(item);
		}

		PackageManager pm = getPackageManager();
		// The unused-apps entry is shown only when READ_LOGS is granted, the same check onResume
		// makes before starting StartupScanRunnable.
		int permission = pm.checkPermission("android.permission.READ_LOGS", getPackageName());
		if (permission == PackageManager.PERMISSION_GRANTED) {
			item = new FeatureItem();
			item.setKey("startup");
			item.setTitle("长期不用的应用");
			item.setIcon(getResources().getDrawable(R.drawable.start_usage));
			featureItems.add(item);
		}

		featureAdapter = new FeatureAdapter(context, featureItems);
		featureListView.setAdapter(featureAdapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Running scan loops see this flag at their next per-item check and stop.
		destroyed = true;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.feature_list:
			FeatureItem item = (FeatureItem) parent.getItemAtPosition(position);
			String itemKey = item.getKey();
			// Keys are tested with independent ifs. The battery intent is wrapped in try because
			// startActivity throws ActivityNotFoundException when no activity handles
			// ACTION_POWER_USAGE_SUMMARY.
			if (itemKey.equals("battery")) {
				Intent batteryIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
				try {
					startActivity(batteryIntent);
				} catch (Exception err) {
					err.printStackTrace();
				}

			}
			if (itemKey.equals("memory")) {
				Intent memoryIntent = new Intent(context, AppMemoryActivity.class);
				startActivity(memoryIntent);
			}
			if (itemKey.equals("netflow")) {
				Intent netflowIntent = new Intent(context, AppNetFlowActivity.class);
				startActivity(netflowIntent);
			}
			if (itemKey.equals("startup")) {
				Intent startupIntent = new Intent(context, AppStartUpActivity.class);
				startActivity(startupIntent);
			}
			if (itemKey.equals("system")) {
				Intent systemIntent = new Intent(context, AppUninstallActivity.class);
				startActivity(systemIntent);
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(VerboseClearActivity.this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// New threads are started on every resume, so the scans rerun each time the screen returns
		// to the foreground.
		Thread scanThread = new Thread(new CacheScanRunnable(this));
		scanThread.start();

		if (Build.VERSION.SDK_INT > 7) {
			scanThread = new Thread(new NetFlowScanRunnable(this));
			scanThread.start();
		}
		int permission = this.getPackageManager().checkPermission("android.permission.READ_LOGS", this.getPackageName());
		if (permission == PackageManager.PERMISSION_GRANTED) {
			scanThread = new Thread(new StartupScanRunnable(this));
			scanThread.start();
		}

		// Repeats the same cache reload and per-item ScanItemTask launch as loadAppList.
		score = 99;
		String cacheKey = CacheStore.getCacheKey(context);
		if (!TextUtils.isEmpty(cacheKey)) {
			appList = CacheStore.readCache(context, cacheKey);
		} else {
			appList = CacheStore.readAll(context);
		}
		if (appList == null || appList.size() <= 0) {
			return;
		}
		appAdapter = new ScanItemAdapter(context, appList, this);
		appListView.setAdapter(appAdapter);
		if (pendingTasks != null) {
			pendingTasks.clear();
			pendingTasks = null;
		}
		for (Iterator iterator = appList.iterator(); iterator.hasNext();) {
			ScanItem item = (ScanItem) iterator.next();
			ScanItemTask task = new ScanItemTask(this, item);
			task.execute(new Void[0]);
		}

	}

}
