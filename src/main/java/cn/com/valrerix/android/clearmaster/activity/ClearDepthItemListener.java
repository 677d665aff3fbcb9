package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.CacheUtils;
import cn.com.valrerix.android.clearmaster.util.FileUtils;

/**
 * Confirm action that deletes one depth item's file and removes it from apkAdapter by position.
 * index must match the item the dialog was opened for.
 */
final class ClearDepthItemListener implements View.OnClickListener
{
    private final MessageDialog dialog;
    private final AppInfo item;
    private final int index;
    final DailyClearActivity activity;
    
    ClearDepthItemListener(final DailyClearActivity dailyClearActivity, final MessageDialog dialog, final AppInfo item, final int index) {
        this.activity = dailyClearActivity;
        this.dialog = dialog;
        this.item = item;
        this.index = index;
    }
    
    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
        FileUtils.deleteFile(this.item.getPath());
        this.activity.apkAdapter.removeItem(this.index);
        this.activity.apkAdapter.notifyDataSetChanged();
        this.activity.apkAdapter.updateTotalSize();
        // apkBytes is lowered before updateSummary and refreshTotalSize run, so both show the
        // reduced amount.
        this.activity.apkBytes = this.activity.apkBytes - this.item.getSize();
        CacheUtils.addCleanedSize(this.activity.context, this.item.getSize());
        CacheUtils.saveCleanedSize(this.activity.context, this.item.getSize());
        this.activity.updateSummary();
        this.activity.refreshTotalSize();
        this.activity.hideEmptyGroups();
    }
}
