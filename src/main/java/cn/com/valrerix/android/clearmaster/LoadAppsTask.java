/*
 * Splits the loaded app list into phone and SD-card lists on a background thread, then hands both
 * lists to a TrashListAdapter on the main thread. doInBackground sets each app's icon and size.
 * onPostExecute stores the adapter on the activity and applies the activity's current tab as its
 * filter. It then sets the adapter on the list view as both its data source and its item-click
 * listener.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import cn.com.valrerix.android.clearmaster.adapter.TrashListAdapter;
import cn.com.valrerix.android.clearmaster.data.AppListLoader;
import cn.com.valrerix.android.clearmaster.model.AppInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Sorts the user's apps by where they are installed: on the phone or on the SD card.
 */
final class LoadAppsTask extends AsyncTask<Void, Void, TrashListAdapter> {
	final AppMoveActivity activity;

	LoadAppsTask(AppMoveActivity activity) {
		this.activity = activity;
	}

	@Override
	protected TrashListAdapter doInBackground(Void... params) {
		ArrayList<AppInfo> phoneApps = new ArrayList<AppInfo>();
		ArrayList<AppInfo> sdApps = new ArrayList<AppInfo>();
		PackageManager pm = activity.getPackageManager();
		for (AppInfo app : AppListLoader.load(activity)) {
			try {
				ApplicationInfo info = pm.getApplicationInfo(app.getPackageName(), 0);
				app.setIcon(info.loadIcon(pm));
				// The size is the length of the base APK file only; File.length gives 0 for a path
				// it cannot read.
				app.setSize(new File(info.sourceDir).length());
				// FLAG_EXTERNAL_STORAGE set means the app is installed on the SD card; every other
				// app counts as a phone app.
				if ((info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
					sdApps.add(app);
				} else {
					phoneApps.add(app);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return new TrashListAdapter(activity, phoneApps, sdApps);
	}

	@Override
	protected void onPostExecute(TrashListAdapter adapter) {
		activity.adapter = adapter;
		adapter.setFilter(activity.currentTab);
		activity.listView.setAdapter(adapter);
		activity.listView.setOnItemClickListener(adapter);
	}
}
