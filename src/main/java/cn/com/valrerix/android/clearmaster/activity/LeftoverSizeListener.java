package cn.com.valrerix.android.clearmaster.activity;

import cn.com.valrerix.android.clearmaster.callback.ByteCountListener;

/**
 * Adapter selection callback that stores the byte count in foundApkBytes and refreshes the
 * summary.
 */
final class LeftoverSizeListener implements ByteCountListener {

	final LeftoverScanHandler handler;

	LeftoverSizeListener(LeftoverScanHandler scanHandler) {
		handler = scanHandler;
	}

	@Override
	public void onBytesFreed(long byteCount) {
		handler.scanThread.activity.foundApkBytes = byteCount;
		handler.scanThread.activity.updateSummary();
	}

}
