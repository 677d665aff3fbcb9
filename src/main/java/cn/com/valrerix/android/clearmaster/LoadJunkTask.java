/*
 * A Runnable meant for a worker thread: it sums the junk sizes onto the activity and then posts
 * SCAN_DONE to the activity's UI handler. All three byte fields are written before the message is
 * sent, so the handler reads finished values.
 */
package cn.com.valrerix.android.clearmaster;

import cn.com.valrerix.android.clearmaster.model.MediaCacheData;
import cn.com.valrerix.android.clearmaster.model.SystemCacheData;
import cn.com.valrerix.android.clearmaster.tools.MemoryStatus;
import cn.com.valrerix.android.clearmaster.util.FileUtils;

/**
 * Junk scan of the one-key clean screen: rubbish = temporary files and thumbnail caches on the
 * external storage, cache = all apps' caches.
 */
final class LoadJunkTask implements Runnable {
	final OptimizationActivity activity;

	LoadJunkTask(OptimizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		SystemCacheData system = FileUtils.scanSystemCache();
		MediaCacheData media = FileUtils.scanMediaCache();
		long rubbish = 0;
		// A null scan result counts as zero bytes, so rubbish is 0 when both scans fail.
		if (system != null) {
			rubbish += system.getTotalSize();
		}
		if (media != null) {
			rubbish += media.getTotalSize();
		}
		long cache = MemoryStatus.getCacheTotalSize(activity);
		activity.rubbishBytes = rubbish;
		activity.cacheBytes = cache;
		// totalBytes is the plain sum: 3 MB of rubbish and 5 MB of cache give 8 MB.
		activity.totalBytes = rubbish + cache;
		activity.uiHandler.sendEmptyMessage(UiHandler.SCAN_DONE);
	}
}
