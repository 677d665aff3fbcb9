package cn.com.valrerix.android.clearmaster.activity;

import cn.com.valrerix.android.clearmaster.callback.ByteCountListener;

/**
 * Adapter selection callback that stores the byte count in foundCacheBytes and refreshes the
 * summary.
 */
final class CacheSizeListener implements ByteCountListener {

	final CacheScanHandler handler;

	CacheSizeListener(CacheScanHandler scanHandler) {
		handler = scanHandler;
	}

	@Override
	public void onBytesFreed(long byteCount) {
		handler.scanThread.activity.foundCacheBytes = byteCount;
		handler.scanThread.activity.updateSummary();
	}

}
