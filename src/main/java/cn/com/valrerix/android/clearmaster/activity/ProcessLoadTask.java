/*
 * Builds the list of running user processes for ProcessManagerActicity. onPreExecute creates the
 * item list and adapter on the UI thread. doInBackground matches each running process to its
 * installed application and publishes one AppInfo per match, and onProgressUpdate adds, sorts and
 * shows it. onPostExecute sets the list's visibility and sends message 2 to play the end
 * animations. The activity's stopped flag ends the scan early, and processMemory accumulates the
 * memory of the listed processes.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.adapter.CacheItemAdapter;
import cn.com.valrerix.android.clearmaster.data.AppSelectionHelper;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.MemoryUtils;
import cn.com.valrerix.android.clearmaster.util.ProcessItemComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ProcessLoadTask extends AsyncTask {

	final ProcessManagerActicity activity;
	private ArrayList items;

	ProcessLoadTask(ProcessManagerActicity activity) {
		this.activity = activity;
	}

	/**
	 * The Handler is created on the thread that constructs the task, so the task must be built on
	 * the UI thread.
	 */
	Handler handler = new ProcessLoadHandler(this);

	@Override
	protected final Object doInBackground(Object... params) {
		ActivityManager am = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);

		PackageManager pm = activity.getPackageManager();

		List<ApplicationInfo> infos = pm.getInstalledApplications(0);

		List<ActivityManager.RunningAppProcessInfo> processes = am
				.getRunningAppProcesses();

		// Message 1 is sent for each process visited, with "max" and "progress" data.
		// ProcessLoadHandler reads only the message code.
		for (int i = 0; i < processes.size() && !activity.stopped; i++) {
			ActivityManager.RunningAppProcessInfo processInfo = processes.get(i);
			Message msg = new Message();
			msg.what = 1;
			Bundle data = new Bundle();
			data.putInt("max", processes.size());
			data.putInt("progress", i + 1);
			msg.setData(data);
			handler.sendMessage(msg);

			// Processes with no package list, and the app's own package, are skipped.
			if (processInfo.pkgList == null || processInfo.pkgList.length == 0) {
				continue;
			}

			String procName = processInfo.pkgList[0];
			if (procName.equals(activity.getPackageName())) {
				continue;
			}

			// Find the installed application of the process.
			for (ApplicationInfo info : infos) {
				if (activity.stopped) {
					break;
				}
				// Only installed applications with a source directory that are not marked as
				// ignored are listed. Each one starts checked, so a kill pass includes it by
				// default.
				if (info.sourceDir != null && procName.equals(info.packageName)
						&& !AppSelectionHelper.isIgnored(activity.context, procName)) {
					AppInfo item = new AppInfo();
					item.setPackageName(procName);
					item.setName(info.loadLabel(pm).toString());
					item.setIcon(info.loadIcon(pm));
					// The memory reading is multiplied by 1000 and truncated to a long.
					item.setMemory((long) (MemoryUtils.getProcessMemory(am, processInfo.pid) * 1000));
					item.setPid(processInfo.pid);
					item.setChecked(true);
					// processMemory is increased here on the worker thread. ProcessKillThread later
					// subtracts the same amount for each killed item.
					activity.processMemory += item.getMemory();
					this.publishProgress(new AppInfo[] { item });
				}
			}
		}

		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// doInBackground returns null, so the cast succeeds.
		super.onPostExecute((Integer) result);
		// The list size decides whether the list view is shown or made invisible.
		int size = items.size();

		if (size == 0) {
			activity.processListView.setVisibility(View.INVISIBLE);
		} else {
			activity.processListView.setVisibility(View.VISIBLE);
		}
		handler.sendEmptyMessage(2);
	}

	@Override
	protected final void onPreExecute() {
		// This list is created before doInBackground runs. onProgressUpdate and onPostExecute both
		// rely on it being present.
		items = new ArrayList();
		activity.processAdapter = new CacheItemAdapter(activity.context, items);
		activity.processAdapter.setSelectionListener(new ProcessLoadListener(this));
		activity.processListView.setAdapter(activity.processAdapter);
		activity.processListView
				.setLayoutAnimation(ProcessManagerActicity.createListLayoutAnimation());
		activity.actionButton.setText(R.string.stop);
	}

	@Override
	protected final void onProgressUpdate(Object[] infos) {
		if (infos.length > 0) {
			AppInfo item = (AppInfo) infos[0];
			items.add(item);
			// The whole list is sorted again after each addition, so the order follows
			// ProcessItemComparator while items arrive.
			Collections.sort(items, new ProcessItemComparator());
			ProcessManagerActicity.addProcessItemView(activity, item);
		}

		activity.processAdapter.notifyDataSetChanged();
		activity.refreshProcessCounts();
		super.onProgressUpdate(infos);
	}
}
