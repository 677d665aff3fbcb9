/*
 * Snapshots the checked items on the UI thread, works through them on a worker, and reports each
 * one back with publishProgress. There the lists, group counts, sizes and adapter are updated
 * together. ClearTrashActivity's static helpers mark the start, the progress and the end.
 */
package cn.com.valrerix.android.clearmaster;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import cn.com.valrerix.android.clearmaster.model.ApkGroup;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.tools.MemoryStatus;
import cn.com.valrerix.android.clearmaster.util.FileUtils;

/**
 * Cleans the checked trash: files and folders are deleted, app caches are cleared (all at once,
 * the first time one is met). Each cleaned item leaves its list and moves the header along.
 */
final class CleanTrashTask extends AsyncTask<Void, AppInfo, Void> {
	final ClearTrashActivity activity;
	/**
	 * Filled in onPreExecute before the worker starts, so the worker never reads the shared
	 * children lists.
	 */
	private final ArrayList<AppInfo> targets = new ArrayList<AppInfo>();

	CleanTrashTask(ClearTrashActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		ClearTrashActivity.markCleaning(activity);
		activity.headerLayout.setVisibility(View.VISIBLE);
		// remainingSize starts at the full total and shrinks as each item finishes.
		activity.remainingSize = activity.totalSize;
		for (Object group : activity.children) {
			for (Object element : (ArrayList) group) {
				AppInfo item = (AppInfo) element;
				if (item.isChecked()) {
					targets.add(item);
				}
			}
		}
	}

	@Override
	protected final Void doInBackground(Void... params) {
		boolean cachesCleared = false;
		for (AppInfo item : targets) {
			// A null path marks an item that is not a file; all such items share one
			// clearAllCaches call.
			if (item.getPath() != null) {
				FileUtils.deleteFile(item.getPath());
			} else if (!cachesCleared) {
				MemoryStatus.clearAllCaches(activity);
				cachesCleared = true;
			}
			publishProgress(item);
		}
		return null;
	}

	@Override
	protected final void onProgressUpdate(AppInfo... values) {
		AppInfo item = values[0];
		for (int i = 0; i < activity.children.size(); i++) {
			ArrayList group = (ArrayList) activity.children.get(i);
			// The item is removed from whichever group holds it, and that group's count follows
			// its new size, e.g. a group of 5 then shows 4.
			if (group.remove(item)) {
				((ApkGroup) activity.groups.get(i)).setCount(group.size());
			}
		}
		// Example: an item of 2 MB with 1 MB of cache takes 3 MB off remainingSize.
		activity.remainingSize -= item.getSize() + item.getCacheSize();
		activity.subtractItemSize(item);
		ClearTrashActivity.updateCleanProgress(activity);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	protected final void onPostExecute(Void result) {
		ClearTrashActivity.markCleanFinished(activity);
		activity.adapter.notifyDataSetChanged();
	}
}
