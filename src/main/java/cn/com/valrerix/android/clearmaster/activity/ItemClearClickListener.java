package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.db.AppCleaner;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.popup.ActionPopup;

/**
 * Popup action "Ignore": puts the app on the cache white list and removes its cacheAdapter row.
 * This path does not add to the CacheUtils cleaned-size counters.
 */
final class ItemClearClickListener implements View.OnClickListener
{
    private final ActionPopup popup;
    private final AppInfo item;
    private final int index;
    private final int row;
    final DailyClearActivity activity;

    ItemClearClickListener(final DailyClearActivity dailyClearActivity, final ActionPopup popup, final AppInfo item, final int index, final int row) {
        this.activity = dailyClearActivity;
        this.popup = popup;
        this.item = item;
        this.index = index;
        this.row = row;
    }
    
    @Override
    public final void onClick(final View view) {
        this.popup.dismiss();
        AppCleaner.addToWhiteList(this.activity.context, this.item.getPackageName());
        this.activity.cacheAdapter.removeChild(this.index, this.row);
        this.activity.cacheAdapter.notifyDataSetChanged();
        this.activity.cacheAdapter.updateTotalSize();
        // cacheBytes is lowered before the refresh calls below, so they read the new
        // value.
        this.activity.cacheBytes = this.activity.cacheBytes - this.item.getCacheSize();
        this.activity.refreshTotalSize();
        this.activity.updateSummary();
        this.activity.hideEmptyGroups();
    }
}
