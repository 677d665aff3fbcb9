package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.CacheUtils;
import cn.com.valrerix.android.clearmaster.util.FileUtils;

/**
 * Confirm action that deletes one secondary item's file and removes it from bigFileAdapter by
 * position. index must match the item the dialog was opened for.
 */
final class ClearSecondaryItemListener implements View.OnClickListener
{
    private final MessageDialog dialog;
    private final AppInfo item;
    private final int index;
    final DailyClearActivity activity;
    
    ClearSecondaryItemListener(final DailyClearActivity dailyClearActivity, final MessageDialog dialog, final AppInfo item, final int index) {
        this.activity = dailyClearActivity;
        this.dialog = dialog;
        this.item = item;
        this.index = index;
    }
    
    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
        FileUtils.deleteFile(this.item.getPath());
        this.activity.bigFileAdapter.removeItem(this.index);
        this.activity.bigFileAdapter.notifyDataSetChanged();
        this.activity.bigFileAdapter.updateTotalSize();
        // bigFileBytes is lowered before the refresh calls, e.g. 900000 - 250000 = 650000.
        this.activity.bigFileBytes = this.activity.bigFileBytes - this.item.getSize();
        CacheUtils.addCleanedSize(this.activity.context, this.item.getSize());
        CacheUtils.saveCleanedSize(this.activity.context, this.item.getSize());
        this.activity.updateSummary();
        this.activity.refreshTotalSize();
        this.activity.hideEmptyGroups();
    }
}
