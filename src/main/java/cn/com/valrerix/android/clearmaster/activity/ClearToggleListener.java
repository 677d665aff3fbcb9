/*
 * Flips whether log files are included in the clean. It sets the found log bytes to the scanned
 * total or to zero, switches the toggle image to match, then refreshes the summary.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.R;

/**
 * 清理开关监听器
 */
final class ClearToggleListener implements View.OnClickListener {
    final ApkScanHandler handler;
    
    ClearToggleListener(ApkScanHandler apkScanHandler) {
        this.handler = apkScanHandler;
    }
    
    @Override
    public final void onClick(View v) {
        // Repeated taps alternate between on and off, starting from whatever value the scan
        // handler left.
        this.handler.scanner.activity.includeRecords = (!this.handler.scanner.activity.includeRecords);
        
        if (this.handler.scanner.activity.includeRecords) {
            this.handler.scanner.activity.foundRecordBytes = this.handler.scanner.activity.recordBytes;
            this.handler.scanner.activity.recordHintIcon.setImageResource(R.drawable.toggle_on);
        }
        else {
            this.handler.scanner.activity.foundRecordBytes = 0L;
            this.handler.scanner.activity.recordHintIcon.setImageResource(R.drawable.toggle_off);
        }
        this.handler.scanner.activity.updateSummary();
    }
}
