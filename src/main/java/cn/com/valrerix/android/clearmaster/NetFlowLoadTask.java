/*
 * Loads the app list in the background and builds one AppUsage per app: package, name, icon, and
 * bytes received plus sent. The usages are sorted with TrafficComparator. Unless the activity was
 * destroyed, they go into an AppNetFlowAdapter, which is set on the resultText list view. The
 * destroyed flag is checked for each app and again before any view is touched.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.widget.ListView;

import cn.com.valrerix.android.clearmaster.adapter.AppNetFlowAdapter;
import cn.com.valrerix.android.clearmaster.bean.AppUsage;
import cn.com.valrerix.android.clearmaster.data.AppListLoader;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.TrafficComparator;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Measures the user's apps' traffic since boot (bytes received plus sent by each app's uid),
 * most first.
 */
final class NetFlowLoadTask extends AsyncTask<Void, Void, ArrayList<AppUsage>> {
	final AppNetFlowActivity activity;

	NetFlowLoadTask(AppNetFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<AppUsage> doInBackground(Void... params) {
		ArrayList<AppUsage> result = new ArrayList<AppUsage>();
		PackageManager pm = activity.getPackageManager();
		for (AppInfo app : AppListLoader.load(activity)) {
			// Leaving the loop early still returns the usages gathered so far, sorted.
			if (activity.destroyed) {
				break;
			}
			try {
				ApplicationInfo info = pm.getApplicationInfo(app.getPackageName(), 0);
				AppUsage usage = new AppUsage();
				usage.setPackageName(app.getPackageName());
				usage.setName(app.getName());
				usage.setIcon(info.loadIcon(pm));
				// The counts are per uid, so apps that share a uid each report the same combined
				// total.
				usage.setTraffic(TrafficStats.getUidRxBytes(info.uid) + TrafficStats.getUidTxBytes(info.uid));
				result.add(usage);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		Collections.sort(result, new TrafficComparator());
		return result;
	}

	@Override
	protected void onPostExecute(ArrayList<AppUsage> result) {
		if (activity.destroyed) {
			return;
		}
		activity.adapter = new AppNetFlowAdapter(activity, result);
		ListView listView = (ListView) activity.findViewById(R.id.resultText);
		listView.setAdapter(activity.adapter);
	}
}
