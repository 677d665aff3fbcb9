/*
 * Shows two pages in a ViewPager: installed apps in a plain list, and package files split into two
 * groups (valid and broken headers) in an expandable list. onCreate finds the views, builds both
 * adapters and starts background tasks that fill installedApps and, when storage is mounted,
 * firstGroup and secondGroup. Listener, task and handler objects are built with this activity, and
 * the static helpers take it as an argument. currentTab picks which page the shared search bar,
 * sort label, summary and action button act on. selectedItems holds the items chosen for uninstall
 * or deletion and is reconciled in onActivityResult or onResume.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.adapter.AppManAdapter;
import cn.com.valrerix.android.clearmaster.adapter.ExpandableAdapter;
import cn.com.valrerix.android.clearmaster.custom.LoadingDialog;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.model.ApkGroup;
import cn.com.valrerix.android.clearmaster.popup.ActionPopup;
import cn.com.valrerix.android.clearmaster.popup.PopupMenuItem;
import cn.com.valrerix.android.clearmaster.util.ActivityUtils;
import cn.com.valrerix.android.clearmaster.util.DensityUtils;
import cn.com.valrerix.android.clearmaster.util.FileUtils;
import cn.com.valrerix.android.clearmaster.util.PackageHelper;
import cn.com.valrerix.android.clearmaster.util.PathUtils;
import cn.com.valrerix.android.clearmaster.util.PinyinHelper;
import cn.com.valrerix.android.clearmaster.util.PrefUtils;
import cn.com.valrerix.android.clearmaster.util.SizeComparator;
import cn.com.valrerix.android.clearmaster.util.comparator.DateComparator;
import cn.com.valrerix.android.clearmaster.util.comparator.NameComparator;
import cn.com.valrerix.android.util.GetAppInfoUtils;
import cn.com.valrerix.android.util.RootUtil;

public class AppManActivity extends BaseActivity implements View.OnClickListener,
        ExpandableListView.OnChildClickListener {

	private ListView appListView;
	private RelativeLayout headerLayout;
	private LayoutInflater inflater;
	private ImageView backButton;
	private Button actionButton;
	RadioButton tabAppsButton;
	RadioButton tabCacheButton;
	private RadioGroup tabGroup;
	RelativeLayout mainLayout;
	LinearLayout searchBar;
	EditText searchInput;
	ImageView sortButton;
	LoadingDialog loadingDialog;
	ExpandableListView expandableList;
	TextView indicator;
	NameComparator nameSorter;
	SizeComparator sizeSorter;
	DateComparator dateSorter;
	ViewPager viewPager;
	ActionPopup popupMenu;
	private AppManPageChangeListener pageChangeListener;
	private AppManPagerAdapter pagerAdapter;
	AppManAdapter appAdapter;
	ExpandableAdapter groupAdapter;
	/**
	 * Items chosen for uninstall or deletion. It is null until assigned, and every reader here
	 * checks for null except the code-70 branch of onActivityResult.
	 */
	ArrayList selectedItems;
	/**
	 * True while the search bar replaces the main layout. The back key and back image then leave
	 * search instead of finishing.
	 */
	boolean searchMode = false;
	TextView sortLabel;
	private TextView summaryText;
	TextView emptyText;
	int activeColor;
	int inactiveColor;
	/**
	 * Sort codes are 63, 64 and 65 (name, size, date) for page 0, and 66, 67 and 68 for page 1.
	 * Both pages start sorted by name.
	 */
	int tab0SortMode = Init_sort_tab0;
	int tab1SortMode = Init_sort_tab1;
	/**
	 * 0 is the installed-apps page. refreshLists and updateSummary treat any other value as the
	 * package page, but sortLists acts only on 1.
	 */
	int currentTab;
	boolean paused = false;
	boolean mounted;
	/**
	 * Stays true through a processPendingDeletes pass only if every selected app is gone, and is
	 * reset to true after the pass.
	 */
	boolean deleteSucceeded = true;
	boolean pendingReload;
	static final int Init_sort_tab0 = 63;
	static final int Init_sort_tab1 = 66;
	Activity activity = this;
	private ImageView menuButton;
	private ImageView clearSearchButton;
	List pageViews = new ArrayList();
	private String systemPackages[] = { "com.android.launcher", "com.android.phone", "android",
	        "com.google.android.gsf", "com.android.systemui" };
	/**
	 * installedApps backs page 0. firstGroup and secondGroup are the children of the valid and
	 * broken groups. groupItems holds those two lists in that order and is the child data of
	 * groupAdapter.
	 */
	ArrayList installedApps = new ArrayList();
	ArrayList firstGroup = new ArrayList();
	ArrayList secondGroup = new ArrayList();
	private ArrayList groupInfos = new ArrayList();
	ArrayList groupItems = new ArrayList();
	final String scanDirs[] = { PathUtils.join(PackageHelper.storageRoot, "/gameloft/"),
	        PathUtils.join(PackageHelper.storageRoot, "/OpenRecovery/"),
	        PathUtils.join(PackageHelper.storageRoot, "/Camera/"),
	        PathUtils.join(PackageHelper.storageRoot, "/LOST.DIR/"),
	        PathUtils.join(PackageHelper.storageRoot, "/DCIM/"),
	        PathUtils.join(PackageHelper.storageRoot, "/clearmaster_zds/systembackup/"), };
	Handler handler = new AppManHandler(this);
	private TextWatcher searchWatcher = new AppManSearchWatcher(this);

	/**
	 * setText("") fires the attached text watcher, so the query starts empty each time search
	 * opens.
	 */
	static void enterSearch(AppManActivity activity) {
		activity.mainLayout.setVisibility(View.GONE);
		activity.searchBar.setVisibility(View.VISIBLE);
		activity.searchMode = true;
		activity.searchInput.setText("");
	}

	/**
	 * refreshLists points the adapters back at the full lists, which drops any filtered result.
	 * emptyText is hidden last so that a "no results" message from filterList does not stay
	 * visible.
	 */
	final void exitSearch() {
		searchBar.setVisibility(View.GONE);
		searchMode = false;
		mainLayout.setVisibility(View.VISIBLE);
		searchInput.setText("");
		actionButton.setVisibility(View.VISIBLE);
		expandableList.setVisibility(View.VISIBLE);
		refreshLists();
		emptyText.setVisibility(View.GONE);
	}

	/**
	 * Acts only on page 0. On the package page the call changes nothing.
	 */
	final void removeItem(AppInfo appInfo) {
		if (currentTab == 0) {
			installedApps.remove(appInfo);
			appAdapter.notifyDataSetChanged();
		}
	}

	final void showError() {
		Toast.makeText(getApplicationContext(), R.string.operation_done, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Clears the apk-search preference flag, then closes search with an empty input.
	 */
	final void exitSearchFlagOne() {
		PrefUtils.setApkSearchFlag(getApplicationContext(), false);
		exitSearch();
		searchInput.setText("");
	}

	/**
	 * Clears the app-search preference flag, then closes search with an empty input.
	 */
	final void exitSearchFlagZero() {
		PrefUtils.setAppSearchFlag(getApplicationContext(), false);
		searchInput.setText("");
		exitSearch();
	}

	/**
	 * Text is the label, three spaces, then a count. For example, 12 apps gives the label followed
	 * by "   12". Page 0 counts the adapter's current items, so after filtering it shows the
	 * number of matches. Page 1 sums the full groups whatever the filter.
	 */
	final void updateSummary() {
		if (currentTab == 0) {
			summaryText.setText((new StringBuilder(
			        String.valueOf(getResources().getString(R.string.app_count_label)))).append("   ")
			        .append(appAdapter.getCount()).toString());
			actionButton.setText(R.string.uninstall);
		} else {
			summaryText.setText((new StringBuilder(
			        String.valueOf(getResources().getString(R.string.app_count_label)))).append("   ")
			        .append(secondGroup.size() + firstGroup.size()).toString());
			actionButton.setText(R.string.delete);
		}
	}

	// Filters the current tab by label or by the label's pinyin.
	static void filterList(AppManActivity activity) {
		// A match is a label that contains the raw query (case-sensitive), or whose uppercased
		// pinyin contains the uppercased query. For example, if toPinyin gives "WEIXIN", the query
		// "wei" becomes "WEI" and matches.
		String filterStr = activity.searchInput.getText().toString();
		Log.e("tag", "filterStr=" + filterStr);
		ArrayList matches = new ArrayList();
		// An empty query restores the full lists rather than filtering.
		if (TextUtils.isEmpty(filterStr)) {
			activity.expandableList.setVisibility(View.VISIBLE);
			activity.refreshLists();
		} else {
			matches.clear();
			activity.expandableList.setVisibility(View.VISIBLE);
			if (activity.currentTab == 0) {
				for (AppInfo appInfo : (ArrayList<AppInfo>) activity.installedApps) {
					String label = appInfo.getName();
					String pinyin = PinyinHelper.toPinyin(label).toUpperCase();
					if (label.indexOf(filterStr) == -1 && pinyin.indexOf(filterStr.toUpperCase()) == -1) {
						continue;
					}
					matches.add(appInfo);
				}
				// The adapter gets a new list, so installedApps itself is never shrunk by a
				// search.
				activity.appAdapter.setItems(matches);
				activity.appAdapter.notifyDataSetChanged();
				activity.emptyText.setVisibility(View.GONE);
			} else {
				ArrayList firstMatches = new ArrayList();
				ArrayList secondMatches = new ArrayList();
				ArrayList groupMatches = new ArrayList();
				for (AppInfo appInfo : (ArrayList<AppInfo>) activity.firstGroup) {
					String label = appInfo.getName();
					String pinyin = PinyinHelper.toPinyin(label).toUpperCase();
					if (label.indexOf(filterStr) == -1 && pinyin.indexOf(filterStr.toUpperCase()) == -1) {
						continue;
					}
					matches.add(appInfo);
					firstMatches.add(appInfo);
				}
				for (AppInfo appInfo : (ArrayList<AppInfo>) activity.secondGroup) {
					String label = appInfo.getName();
					String pinyin = PinyinHelper.toPinyin(label).toUpperCase();
					if (label.indexOf(filterStr) == -1 && pinyin.indexOf(filterStr.toUpperCase()) == -1) {
						continue;
					}
					matches.add(appInfo);
					secondMatches.add(appInfo);
				}
				// First matches are added before second matches, so group index 0 and 1 stay
				// aligned with the two headers in groupInfos.
				groupMatches.add(firstMatches);
				groupMatches.add(secondMatches);
				activity.groupAdapter.setChildren(groupMatches);
				activity.groupAdapter.notifyDataSetChanged();
				// With both groups empty, the expandable list is hidden so only the empty text is
				// seen.
				if (firstMatches.size() <= 0 && secondMatches.size() <= 0) {
					activity.expandableList.setVisibility(View.GONE);
				}
			}
			// matches collects hits from either page, so only the wording of the empty message
			// depends on the tab. The return skips the final hide.
			if (matches.size() <= 0) {
				if (activity.currentTab == 0) {
					activity.emptyText.setText(R.string.search_no_app);
				} else {
					activity.emptyText.setText(R.string.search_no_apk);
				}
				activity.emptyText.setVisibility(View.VISIBLE);
				return;
			}
		}
		activity.emptyText.setVisibility(View.GONE);
	}

	/**
	 * Checks each selected app. If it is no longer installed, it is dropped from page 0; if it is
	 * still installed, the pass is marked failed. The whole selection is walked even after a
	 * failure. The "operation done" toast shows only when all selected apps are gone. Afterwards
	 * the flag is reset, the selection is emptied and the summary is recounted.
	 */
	final void processPendingDeletes() {
		if (selectedItems != null) {
			Iterator iterator = selectedItems.iterator();
			do {
				if (!iterator.hasNext()) {
					break;
				}
				AppInfo appInfo = (AppInfo) iterator.next();
				if (!GetAppInfoUtils.isInstalled(activity, appInfo.getPackageName())) {
					removeItem(appInfo);
				} else {
					deleteSucceeded = false;
				}
			} while (true);

			if (deleteSucceeded) {
				showError();
			}
			deleteSucceeded = true;
			selectedItems.clear();
			updateSummary();
		}
	}

	/**
	 * Points the current page's adapter back at the full backing data, then recounts the summary.
	 */
	final void refreshLists() {
		if (currentTab == 0) {
			appAdapter.setItems(installedApps);
		} else {
			groupAdapter.setChildren(groupItems);
		}
		updateSummary();
	}

	/**
	 * Sorts the backing lists in place. A code outside the known values leaves the order as it
	 * was, but the adapter is still notified.
	 */
	static void sortLists(AppManActivity activity) {
		if (activity.popupMenu != null) {
			activity.popupMenu.dismiss();
		}
		if (activity.currentTab == 0) {
			if (63 == activity.tab0SortMode) {
				activity.sortLabel.setText(R.string.sort_by_name);
				Collections.sort(activity.installedApps, activity.nameSorter);
			} else if (64 == activity.tab0SortMode) {
				activity.sortLabel.setText(R.string.sort_by_size);
				Collections.sort(activity.installedApps, activity.sizeSorter);
			} else if (65 == activity.tab0SortMode) {
				activity.sortLabel.setText(R.string.sort_by_date);
				Collections.sort(activity.installedApps, activity.dateSorter);
			}
			activity.appAdapter.notifyDataSetChanged();
		} else if (activity.currentTab == 1) {
			if (66 == activity.tab1SortMode) {
				activity.sortLabel.setText(R.string.sort_by_name);
				Collections.sort(activity.firstGroup, activity.nameSorter);
				Collections.sort(activity.secondGroup, activity.nameSorter);
			} else if (67 == activity.tab1SortMode) {
				activity.sortLabel.setText(R.string.sort_by_size);
				Collections.sort(activity.firstGroup, activity.sizeSorter);
				Collections.sort(activity.secondGroup, activity.sizeSorter);
			} else if (68 == activity.tab1SortMode) {
				activity.sortLabel.setText(R.string.sort_by_date);
				Collections.sort(activity.firstGroup, activity.dateSorter);
				Collections.sort(activity.secondGroup, activity.dateSorter);
			}
			// groupItems is refilled with the same two list objects in group order, so the
			// adapter's children keep matching the headers.
			activity.groupItems.clear();
			activity.groupItems.add(activity.firstGroup);
			activity.groupItems.add(activity.secondGroup);
			activity.groupAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The tab whose index equals currentTab gets the active colour and the other gets the inactive
	 * one.
	 */
	static void resetTabColors(AppManActivity activity) {
		activity.tabAppsButton.setTextColor(activity.currentTab == 0 ? activity.activeColor : activity.inactiveColor);
		activity.tabCacheButton.setTextColor(activity.currentTab == 1 ? activity.activeColor : activity.inactiveColor);
	}

	/**
	 * Any code other than 63/64 (or 66/67) shows the date label. sortLists instead does nothing
	 * for an unknown code.
	 */
	static void updateSortLabel(AppManActivity activity) {
		if (activity.currentTab == 0) {
			if (activity.tab0SortMode == 63) {
				activity.sortLabel.setText(R.string.sort_by_name);
			} else if (activity.tab0SortMode == 64) {
				activity.sortLabel.setText(R.string.sort_by_size);
			} else {
				activity.sortLabel.setText(R.string.sort_by_date);
			}
		} else if (activity.tab1SortMode == 66) {
			activity.sortLabel.setText(R.string.sort_by_name);
		} else if (activity.tab1SortMode == 67) {
			activity.sortLabel.setText(R.string.sort_by_size);
		} else {
			activity.sortLabel.setText(R.string.sort_by_date);
		}
	}

	static void markPaused(AppManActivity activity) {
		activity.paused = true;
	}

	/**
	 * A new popup is built on each call, anchored to the sort button, with entries in the order
	 * name, size, date. Each listener receives the activity.
	 */
	static void createSortPopup(AppManActivity activity) {
		activity.popupMenu = new ActionPopup(activity.sortButton);
		PopupMenuItem nameItem = new PopupMenuItem();
		nameItem.setTitle(activity.getString(R.string.sort_by_name));
		nameItem.setListener(new AppManSortAscClickListener(activity));
		activity.popupMenu.addItem(nameItem);
		PopupMenuItem sizeItem = new PopupMenuItem();
		sizeItem.setTitle(activity.getString(R.string.sort_by_size));
		sizeItem.setListener(new AppManSortDescClickListener(activity));
		activity.popupMenu.addItem(sizeItem);
		PopupMenuItem dateItem = new PopupMenuItem();
		dateItem.setTitle(activity.getString(R.string.sort_by_date));
		dateItem.setListener(new AppManClickListener(activity));
		activity.popupMenu.addItem(dateItem);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode -1 is Activity.RESULT_OK. Code 69 loads the selection on a new thread behind
		// a loading dialog. Code 70 deletes each selected file from disk and removes it from the
		// group adapter.
		switch (requestCode) {
		case 69:
			if (resultCode == -1) {
				ArrayList selectedApks = selectedItems;
				if (selectedApks != null && selectedApks.size() > 0) {
					loadingDialog = new LoadingDialog(activity);
					// The dialog is shown before the thread starts, so it is already visible while
					// the runnable works on the selection.
					loadingDialog.show();
					(new Thread(new LoadAppsRunnable(this, selectedApks))).start();
				}
			}
			break;

		case 70:
			if (resultCode == -1) {
				ArrayList apks = selectedItems;
				for (Iterator iterator = apks.iterator(); iterator.hasNext();) {
					AppInfo apk = (AppInfo) iterator.next();
					// A toast is shown once per deleted file, not once per batch.
					FileUtils.deleteFile(apk.getPath());
					groupAdapter.removeItem(apk);
					showError();
				}

			}
			break;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
	        long id) {
		// Only the package page's expandable list is handled. Its child popup has two entries, and
		// both receive the tapped item, and the batch entry also gets its group and child
		// positions.
		switch (parent.getId()) {
		case R.id.expandable:
			AppInfo apk = (AppInfo) groupAdapter.getChild(groupPosition, childPosition);
			ActionPopup actionPopup = new ActionPopup(v);
			PopupMenuItem deleteItem = new PopupMenuItem();
			deleteItem.setTitle(getString(R.string.action_menu_install));
			deleteItem.setListener(new AppManDeleteClickListener(this, actionPopup, apk));
			actionPopup.addItem(deleteItem);
			PopupMenuItem batchDeleteItem = new PopupMenuItem();
			batchDeleteItem.setTitle(getString(R.string.delete));
			batchDeleteItem.setListener(new AppManBatchDeleteClickListener(this, actionPopup, apk, groupPosition,
			        childPosition));
			actionPopup.addItem(batchDeleteItem);
			actionPopup.show();
			break;
		}

		// Returning false leaves the click unconsumed.
		return false;
	}

	@Override
	public void onClick(View v) {
		// Only the back image is handled. In search mode it clears the search flag for the current
		// tab and closes search; otherwise it finishes with the push transition.
		switch (v.getId()) {
		case R.id.banner_back_imageview:
			if (searchMode) {
				if (currentTab == 0) {
					PrefUtils.setAppSearchFlag(getApplicationContext(), false);
				} else {
					PrefUtils.setApkSearchFlag(getApplicationContext(), false);
				}
				exitSearch();
			} else {
				activity.finish();
				activity.overridePendingTransition(R.anim.push_in, R.anim.push_out);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_man);
		ActivityUtils.setTitle(this, R.string.title_app_manager);
		ActivityUtils.initTitleBar(this);
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		sortLabel = (TextView) findViewById(R.id.sort_label);
		sortButton = (ImageView) findViewById(R.id.sort_button);
		summaryText = (TextView) findViewById(R.id.summary);
		searchBar = (LinearLayout) findViewById(R.id.search_bar);
		searchBar.setVisibility(View.GONE);
		menuButton = (ImageView) findViewById(R.id.menuButton);
		emptyText = (TextView) findViewById(R.id.empty_text);
		tabAppsButton = (RadioButton) findViewById(R.id.raBtnApp);
		tabCacheButton = (RadioButton) findViewById(R.id.raBtnApk);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		actionButton = (Button) findViewById(R.id.actionButton);
		tabGroup = (RadioGroup) findViewById(R.id.tab_group);
		indicator = (TextView) findViewById(R.id.indicator);
		clearSearchButton = (ImageView) findViewById(R.id.clear_search_button);
		searchInput = (EditText) findViewById(R.id.search_input);
		inflater = LayoutInflater.from(getApplicationContext());
		backButton = (ImageView) findViewById(R.id.banner_back_imageview);
		activeColor = getResources().getColor(R.color.tab_text_active);
		inactiveColor = getResources().getColor(R.color.tab_text_inactive);
		// Page views are added in tab order: the installed list at index 0 and the grouped list at
		// index 1.
		View installListView = inflater.inflate(R.layout.pre_install_one, null);
		appListView = (ListView) installListView.findViewById(R.id.install_apps_listview);
		appAdapter = new AppManAdapter(this, installedApps);
		appListView.setAdapter(appAdapter);
		pageViews.add(installListView);
		View groupView = inflater.inflate(R.layout.pre_install_three, null);
		pageViews.add(groupView);
		expandableList = (ExpandableListView) groupView.findViewById(R.id.expandable);
		expandableList.setGroupIndicator(null);
		ApkGroup validGroup = new ApkGroup();
		validGroup.setName(getString(R.string.apk_group_valid));
		validGroup.setIcon(getResources().getDrawable(R.drawable.apk_group_installed_icon));
		groupInfos.add(validGroup);
		ApkGroup brokenGroup = new ApkGroup();
		brokenGroup.setName(getString(R.string.apk_group_broken));
		brokenGroup.setIcon(getResources().getDrawable(R.drawable.apk_group_uninstalled_icon));
		groupInfos.add(brokenGroup);
		// groupItems must hold both group lists before the adapter is built, because the adapter
		// receives it as its child data.
		groupItems.add(firstGroup);
		groupItems.add(secondGroup);
		groupAdapter = new ExpandableAdapter(this, groupInfos, groupItems);
		expandableList.setAdapter(groupAdapter);
		// Both groups start expanded so every child is visible.
		expandableList.expandGroup(0);
		expandableList.expandGroup(1);
		// The indicator is one tab wide and 2 dp high. For example, a 1080 px wide display gives
		// 540 px.
		int halfWidth = getWindowManager().getDefaultDisplay().getWidth() / 2;
		indicator.setLayoutParams(new android.widget.LinearLayout.LayoutParams(halfWidth,
		        DensityUtils.dip2px(this, 2.0F)));
		clearSearchButton.setVisibility(View.VISIBLE);
		searchInput.addTextChangedListener(searchWatcher);
		clearSearchButton.setImageResource(R.drawable.ic_search);
		pagerAdapter = new AppManPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		nameSorter = new NameComparator();
		sizeSorter = new SizeComparator();
		dateSorter = new DateComparator();
		pageChangeListener = new AppManPageChangeListener(this);
		viewPager.setOnPageChangeListener(pageChangeListener);
		// Adapters and sorters exist before the scan tasks start, so the tasks can fill the lists
		// the adapters already hold.
		AppManInstalledScanTask installedAppScanTask = new AppManInstalledScanTask(this);
		Void noParams[] = new Void[0];
		installedAppScanTask.execute(noParams);
		String storageState = Environment.getExternalStorageState();
		// "mounted" is the value of Environment.MEDIA_MOUNTED. Without mounted storage the package
		// groups stay empty.
		if (storageState.equals("mounted")) {
			AppManApkScanTask apkScanTask = new AppManApkScanTask(this);
			Void scanParams[] = new Void[0];
			apkScanTask.execute(scanParams);
		}
		backButton.setOnClickListener(this);
		expandableList.setOnChildClickListener(this);
		tabGroup.setOnCheckedChangeListener(new AppManFilterCheckedListener(this));
		actionButton.setOnClickListener(new AppManResultClickListener(this));
		headerLayout.setOnClickListener(new AppManRefreshClickListener(this));
		clearSearchButton.setOnClickListener(new AppManSearchClickListener(this));
		menuButton.setOnClickListener(new AppManClearSearchClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Only the first press of back acts; repeats from a held key go to the default handling.
		// In search mode the press closes search instead of finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!searchMode) {
				finish();
				overridePendingTransition(R.anim.push_in, R.anim.push_out);
			} else {
				if (currentTab == 0) {
					PrefUtils.setAppSearchFlag(getApplicationContext(), false);
				} else {
					PrefUtils.setApkSearchFlag(getApplicationContext(), false);
				}
				exitSearch();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		// The flag is set before super.onPause runs, while onResume clears it after its own work.
		paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pending deletes are reconciled only on tab 0, and only without root permission (the
		// system uninstall screens were used).
		if (selectedItems != null && selectedItems.size() > 0 && currentTab == 0
		        && !RootUtil.hasRootPermission(activity)) {
			processPendingDeletes();
		}

		// Both search flags are cleared and search is closed on every resume, so returning to the
		// screen always shows the full lists.
		exitSearchFlagZero();
		exitSearchFlagOne();

		paused = false;
		MobclickAgent.onResume(this);
		com.google.android.gms.analytics.k tracker = com.google.android.gms.analytics.c.a(activity).c();
		tracker.a("AppManActivity");
		tracker.a((new com.google.android.gms.analytics.f()).a());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
