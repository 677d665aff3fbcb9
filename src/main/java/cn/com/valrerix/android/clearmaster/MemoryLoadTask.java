/*
 * In the background, sums for each given app the memory of every running process whose package
 * list names it, and keeps only apps with a nonzero sum. The result is sorted with
 * ProcessItemComparator. Unless the activity was destroyed in the meantime, it is wrapped in an
 * AppMemoryAdapter, which is stored on the activity and set on its resultText list.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

import cn.com.valrerix.android.clearmaster.adapter.AppMemoryAdapter;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.IconUtil;
import cn.com.valrerix.android.clearmaster.util.MemoryUtils;
import cn.com.valrerix.android.clearmaster.util.ProcessItemComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The apps of the list that have running processes, with the memory (PSS) those hold, most
 * first.
 */
final class MemoryLoadTask extends AsyncTask<Void, Void, ArrayList<AppInfo>> {
	final AppMemoryActivity activity;
	private final ArrayList<AppInfo> appList;

	MemoryLoadTask(AppMemoryActivity activity, ArrayList<AppInfo> appList) {
		this.activity = activity;
		this.appList = appList;
	}

	@Override
	protected ArrayList<AppInfo> doInBackground(Void... params) {
		ArrayList<AppInfo> result = new ArrayList<AppInfo>();
		// A null list gives an empty result instead of failing.
		if (appList == null) {
			return result;
		}
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// The process snapshot is taken once, before the loop, so every app is measured against
		// the same set of processes.
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		for (AppInfo app : appList) {
			// Stops early once the activity is gone; the apps measured so far are still sorted and
			// returned.
			if (activity.destroyed) {
				break;
			}
			long memory = 0;
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.pkgList != null && Arrays.asList(process.pkgList).contains(app.getPackageName())) {
					// Each value is scaled by 1024 and truncated to a long. A process that lists
					// several packages adds its memory to each of those apps.
					memory += (long) (MemoryUtils.getProcessMemory(am, process.pid) * 1024);
				}
			}
			// Apps with no running process (sum 0) are dropped; only the kept apps get their
			// memory and icon set.
			if (memory > 0) {
				app.setMemory(memory);
				app.setIcon(IconUtil.loadIcon(activity, app.getIconPath()));
				result.add(app);
			}
		}
		Collections.sort(result, new ProcessItemComparator());
		return result;
	}

	@Override
	protected void onPostExecute(ArrayList<AppInfo> result) {
		if (activity.destroyed) {
			return;
		}
		activity.adapter = new AppMemoryAdapter(activity, result);
		ListView listView = (ListView) activity.findViewById(R.id.resultText);
		listView.setAdapter(activity.adapter);
	}
}
