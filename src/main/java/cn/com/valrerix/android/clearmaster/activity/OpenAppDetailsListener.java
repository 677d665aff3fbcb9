/*
 * Popup action that closes the popup and opens the item's path through AppActions.openFile. Unlike
 * the other popup actions, it takes no group or row, since it deletes nothing and leaves every
 * adapter and total unchanged.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.popup.ActionPopup;
import cn.com.valrerix.android.clearmaster.util.AppActions;

final class OpenAppDetailsListener implements View.OnClickListener
{
    private final ActionPopup popup;
    private final AppInfo item;
    final DailyClearActivity activity;
    
    OpenAppDetailsListener(final DailyClearActivity dailyClearActivity, final ActionPopup popup, final AppInfo item) {
        this.activity = dailyClearActivity;
        this.popup = popup;
        this.item = item;
    }
    
    @Override
    public final void onClick(final View view) {
        this.popup.dismiss();
        AppActions.openFile(this.activity.context, this.item.getPath());
    }
}
