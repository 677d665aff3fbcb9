/*
 * Receives the selected byte total from the residual group adapter and refreshes the summary.
 */
package cn.com.valrerix.android.clearmaster.activity;

import cn.com.valrerix.android.clearmaster.callback.ByteCountListener;

/**
 * 分组列表选中大小改变时的监听器
 */
final class ListSizeChangeListener implements ByteCountListener {
    final ApkScanHandler handler;
    
    ListSizeChangeListener(ApkScanHandler apkScanHandler) {
        this.handler = apkScanHandler;
    }
    
    @Override
    public final void onBytesFreed(long sizeBytes) {
        // The value replaces, not adds to, the previous selection total.
        this.handler.scanner.activity.foundResidualBytes = sizeBytes;
        this.handler.scanner.activity.updateSummary();
    }
}
