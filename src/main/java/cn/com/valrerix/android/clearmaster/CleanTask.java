/*
 * Does its file work inline and reaches the screen only through uiHandler messages.
 */
package cn.com.valrerix.android.clearmaster;

import cn.com.valrerix.android.clearmaster.model.MediaCacheData;
import cn.com.valrerix.android.clearmaster.model.SystemCacheData;
import cn.com.valrerix.android.clearmaster.tools.MemoryStatus;
import cn.com.valrerix.android.clearmaster.util.FileUtils;

/**
 * One-key clean: deletes what LoadJunkTask counts and clears the app caches. The rubbish keeps
 * falling for two rounds of its animation (1600 ms) before the end is shown.
 */
final class CleanTask implements Runnable {
	final OptimizationActivity activity;

	CleanTask(OptimizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// CLEAN_START is sent before any deletion, so the animation starts at once.
		activity.uiHandler.sendEmptyMessage(UiHandler.CLEAN_START);
		SystemCacheData system = FileUtils.scanSystemCache();
		// A null scan result skips that category, and the other one still runs.
		if (system != null) {
			FileUtils.deleteFiles(system.getPaths());
		}
		MediaCacheData media = FileUtils.scanMediaCache();
		if (media != null) {
			FileUtils.deleteFiles(media.getPaths());
		}
		MemoryStatus.clearAllCaches(activity);
		// The 1600 ms are counted from the end of the work, not from CLEAN_START.
		activity.uiHandler.sendEmptyMessageDelayed(UiHandler.CLEAN_DONE, 1600);
	}
}
