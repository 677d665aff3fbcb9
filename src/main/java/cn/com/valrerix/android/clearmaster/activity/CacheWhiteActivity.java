/*
 * Lists installed apps other than this one, each with a check for membership in the cache white
 * list kept by AppCleaner. CacheWhiteLoadTask is started in onCreate with this activity, and
 * loadApps, which takes the activity as an argument, builds whiteItems. The destroyed flag lets
 * that scan stop after onDestroy. Tapping an entry flips its check and saves the change through
 * AppCleaner.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.adapter.AppListAdapter;
import cn.com.valrerix.android.clearmaster.db.AppCleaner;
import cn.com.valrerix.android.clearmaster.model.AppEntry;
import cn.com.valrerix.android.clearmaster.util.ActivityUtils;
import cn.com.valrerix.android.clearmaster.util.PinyinHelper;
import cn.com.valrerix.android.clearmaster.util.comparator.LabelComparator;

public class CacheWhiteActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	ListView listView;
	List whiteItems = new ArrayList();
	List otherItems = new ArrayList();
	LabelComparator labelComparator;
	AppListAdapter adapter;
	Context context;
	/**
	 * Set in onDestroy and read by loadApps on each package, so a running scan stops early.
	 */
	boolean destroyed;

	// Builds the app list: white-listed apps first, then the rest, each sorted by label.
	static void loadApps(CacheWhiteActivity activity) {
		// Only whiteItems is cleared here; the other apps are added to otherItems.
		activity.whiteItems.clear();
		PackageManager packageManager = activity.getPackageManager();
		List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
		ArrayList whiteList = AppCleaner.getWhiteList(activity.context);
		if (installedPackages != null) {
			for (PackageInfo info : installedPackages) {
				if (activity.destroyed) {
					break;
				}
				ApplicationInfo applicationInfo = info.applicationInfo;
				// Skips this app's own package and entries without a sourceDir.
				if (applicationInfo != null && !applicationInfo.packageName.equals(activity.getPackageName())
				        && applicationInfo.sourceDir != null) {
					AppEntry appEntry = new AppEntry();
					appEntry.setPackageName(applicationInfo.packageName);
					appEntry.setLabel(applicationInfo.loadLabel(packageManager).toString());
					appEntry.setApplicationInfo(applicationInfo);
					appEntry.setChecked(whiteList.contains(applicationInfo.packageName));
					// Sort letter comes from the first character of the label's pinyin,
					// uppercased. A letter A–Z is kept, a digit is kept, and anything else becomes
					// "#". For example, pinyin starting with "q" gives "Q".
					String firstLetter = PinyinHelper.toPinyin(applicationInfo.loadLabel(packageManager)
					        .toString()).substring(0, 1).toUpperCase();
					if (firstLetter.matches("[A-Z]")) {
						appEntry.setSortLetter(firstLetter.toUpperCase());
					} else if (firstLetter.matches("[0-9]")) {
						appEntry.setSortLetter(firstLetter);
					} else {
						appEntry.setSortLetter("#");
					}
					if (appEntry.isChecked()) {
						activity.whiteItems.add(appEntry);
						continue;
					}
					activity.otherItems.add(appEntry);
				}
			}
			Collections.sort(activity.whiteItems, activity.labelComparator);
			Collections.sort(activity.otherItems, activity.labelComparator);
			// Unchecked apps are appended after the checked ones, so whiteItems becomes the single
			// list that item positions index.
			activity.whiteItems.addAll(activity.otherItems);
		}
	}

	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// context is set before the load task starts, because loadApps reads the white list
		// through activity.context.
		context = this;
		setContentView(R.layout.activity_cache_white_list);
		ActivityUtils.setTitle(this, R.string.title_cache_white_list);
		ActivityUtils.initTitleBar(this);
		labelComparator = new LabelComparator();
		listView = (ListView) findViewById(R.id.cache_whitelist_listview);
		listView.setOnItemClickListener(this);
		whiteItems.clear();
		CacheWhiteLoadTask cacheWhiteLoadTask = new CacheWhiteLoadTask(this);
		Void noParams[] = new Void[0];
		cacheWhiteLoadTask.execute(noParams);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Set after super.onDestroy so a scan still running sees it on its next package and stops.
		destroyed = true;
	}

	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// The position indexes the merged whiteItems list. The toggled state is saved to the white
		// list before the list redraws.
		AppEntry appEntry = (AppEntry) whiteItems.get(position);
		appEntry.setChecked(!appEntry.isChecked());
		if (appEntry.isChecked()) {
			AppCleaner.addToWhiteList(context, appEntry.getPackageName());
		} else {
			AppCleaner.removeFromWhiteList(context, appEntry.getPackageName());
		}
		adapter.notifyDataSetChanged();
	}

	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	protected void onResume() {
		MobclickAgent.onResume(this);
		com.google.android.gms.analytics.k tracker = com.google.android.gms.analytics.c.a(context).c();
		tracker.a("CacheWhiteActivity");
		tracker.a((new com.google.android.gms.analytics.f()).a());
		super.onResume();
	}
}
