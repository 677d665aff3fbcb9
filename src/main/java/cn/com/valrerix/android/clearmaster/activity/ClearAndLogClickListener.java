package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.CacheUtils;
import cn.com.valrerix.android.clearmaster.util.FileUtils;
import cn.com.valrerix.android.util.LogUtil;

/**
 * Confirm action of a MessageDialog. It deletes the item's file, removes its cacheAdapter row,
 * and updates every total.
 */
final class ClearAndLogClickListener implements View.OnClickListener
{
    private final MessageDialog dialog;
    private final AppInfo item;
    private final int index;
    private final int row;
    final DailyClearActivity activity;
    
    ClearAndLogClickListener(final DailyClearActivity dailyClearActivity, final MessageDialog dialog, final AppInfo item, final int index, final int row) {
        this.activity = dailyClearActivity;
        this.dialog = dialog;
        this.item = item;
        this.index = index;
        this.row = row;
    }
    
    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
        // The path is logged before it is deleted.
        LogUtil.print("debug", this.item.getPath());
        FileUtils.deleteFile(this.item.getPath());
        this.activity.cacheAdapter.removeChild(this.index, this.row);
        this.activity.cacheAdapter.notifyDataSetChanged();
        this.activity.cacheAdapter.updateTotalSize();
        // Subtracts getCacheSize, the same figure the other app cache actions use. That amount is
        // then passed to both cleaned-size counters.
        this.activity.cacheBytes = this.activity.cacheBytes - this.item.getCacheSize();
        CacheUtils.addCleanedSize(this.activity.context, this.item.getCacheSize());
        CacheUtils.saveCleanedSize(this.activity.context, this.item.getCacheSize());
        this.activity.refreshTotalSize();
        this.activity.updateSummary();
        this.activity.hideEmptyGroups();
    }
}
