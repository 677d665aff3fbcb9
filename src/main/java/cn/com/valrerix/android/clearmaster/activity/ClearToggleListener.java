package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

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
        this.handler.scanner.activity.includeRecords = (!this.handler.scanner.activity.includeRecords);
        
        if (this.handler.scanner.activity.includeRecords) {
            this.handler.scanner.activity.foundRecordBytes = this.handler.scanner.activity.recordBytes;
            this.handler.scanner.activity.recordHintIcon.setImageResource(2130837526);
        }
        else {
            this.handler.scanner.activity.foundRecordBytes = 0L;
            this.handler.scanner.activity.recordHintIcon.setImageResource(2130837527);
        }
        this.handler.scanner.activity.updateSummary();
    }
}
