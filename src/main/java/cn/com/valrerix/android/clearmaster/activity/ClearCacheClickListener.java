/*
 * Popup action that deletes one residual item's file and removes its child row from
 * residualAdapter by group index and row. Unlike the cache actions, it counts getSize rather than
 * getCacheSize. It lowers residualBytes and adds the same size to both cleaned-size counters
 * before the total and the summary are refreshed.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.popup.ActionPopup;
import cn.com.valrerix.android.clearmaster.util.CacheUtils;
import cn.com.valrerix.android.clearmaster.util.FileUtils;

final class ClearCacheClickListener implements View.OnClickListener
{
    private final ActionPopup popup;
    private final AppInfo item;
    private final int index;
    private final int row;
    final DailyClearActivity activity;
    
    ClearCacheClickListener(final DailyClearActivity dailyClearActivity, final ActionPopup popup, final AppInfo item, final int index, final int row) {
        this.activity = dailyClearActivity;
        this.popup = popup;
        this.item = item;
        this.index = index;
        this.row = row;
    }
    
    @Override
    public final void onClick(final View view) {
        this.popup.dismiss();
        FileUtils.deleteFile(this.item.getPath());
        // index and row are the positions captured when the popup was opened, so they must still
        // point at this item when the click arrives.
        this.activity.residualAdapter.removeChild(this.index, this.row);
        this.activity.residualAdapter.updateTotalSize();
        // residualBytes drops by the file size before refreshTotalSize reads it, e.g. 800000 -
        // 300000 = 500000.
        this.activity.residualBytes = this.activity.residualBytes - this.item.getSize();
        CacheUtils.addCleanedSize(this.activity.context, this.item.getSize());
        CacheUtils.saveCleanedSize(this.activity.context, this.item.getSize());
        this.activity.refreshTotalSize();
        this.activity.updateSummary();
    }
}
