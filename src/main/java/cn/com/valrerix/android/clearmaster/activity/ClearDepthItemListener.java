package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.CacheUtils;
import cn.com.valrerix.android.clearmaster.util.FileUtils;

/**
 * Confirm action that deletes one depth item's file and removes it from depthAdapter by position.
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
        FileUtils.delete(this.item.getPath());
        this.activity.depthAdapter.removeItem(this.index);
        this.activity.depthAdapter.notifyDataSetChanged();
        this.activity.depthAdapter.updateTotalSize();
        // depthBytes is lowered before refreshSummary and refreshTotalSize run, so both show the
        // reduced amount.
        this.activity.depthBytes = this.activity.depthBytes - this.item.getSize();
        CacheUtils.addCleanedSize(this.activity.context, this.item.getSize());
        CacheUtils.saveCleanedSize(this.activity.context, this.item.getSize());
        this.activity.refreshSummary();
        this.activity.refreshTotalSize();
        this.activity.hideEmptyGroups();
    }
}
