/*
 * In the background, refreshes each app's times through AppTimeUpdater and keeps the idle apps,
 * with their idle time and icon. The kept apps are sorted with TimeComparator. Unless the activity
 * was destroyed, they go into an AppStartUpAdapter that is set on the resultText list.
 */
package cn.com.valrerix.android.clearmaster;

import android.os.AsyncTask;
import android.widget.ListView;

import cn.com.valrerix.android.clearmaster.adapter.AppStartUpAdapter;
import cn.com.valrerix.android.clearmaster.db.AppTimeUpdater;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.IconUtil;
import cn.com.valrerix.android.clearmaster.util.TimeComparator;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The apps of the list unused for a day or more (since the last use, or the install when no use
 * is recorded), longest first.
 */
final class StartUpLoadTask extends AsyncTask<Void, Void, ArrayList<AppInfo>> {
	final AppStartUpActivity activity;
	private final ArrayList<AppInfo> appList;

	StartUpLoadTask(AppStartUpActivity activity, ArrayList<AppInfo> appList) {
		this.activity = activity;
		this.appList = appList;
	}

	@Override
	protected ArrayList<AppInfo> doInBackground(Void... params) {
		ArrayList<AppInfo> result = new ArrayList<AppInfo>();
		// A null list gives an empty result.
		if (appList == null) {
			return result;
		}
		for (AppInfo app : appList) {
			if (activity.destroyed) {
				break;
			}
			// update runs before the times are read, so the idle time is computed from the
			// refreshed values.
			AppTimeUpdater.update(activity, app);
			// A last-use time of 0 or less means no use is recorded, and the install time is used
			// instead.
			long lastUse = app.getLastUpdateTime() > 0 ? app.getLastUpdateTime() : app.getInstallTime();
			long idle = System.currentTimeMillis() - lastUse;
			// 24*60*60*1000 = 86,400,000 ms, which fits in an int. An app last used 30 hours ago
			// is kept with an idle time of 108,000,000 ms.
			if (idle >= 24 * 60 * 60 * 1000) {
				app.setIdleTime(idle);
				app.setIcon(IconUtil.loadIcon(activity, app.getIconPath()));
				result.add(app);
			}
		}
		Collections.sort(result, new TimeComparator());
		return result;
	}

	@Override
	protected void onPostExecute(ArrayList<AppInfo> result) {
		if (activity.destroyed) {
			return;
		}
		activity.adapter = new AppStartUpAdapter(activity, result);
		ListView listView = (ListView) activity.findViewById(R.id.resultText);
		listView.setAdapter(activity.adapter);
	}
}
