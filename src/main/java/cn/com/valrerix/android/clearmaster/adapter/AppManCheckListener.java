/*
 * Row click handler for AppManAdapter. It flips the item's checked flag and sets the row's
 * checkbox to the same value. Nothing else is notified, so the selection is only read later
 * through getSelectedItems.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.view.View;

import cn.com.valrerix.android.clearmaster.model.AppInfo;

final class AppManCheckListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
        boolean checked;
        if (!item.isChecked()) {
            checked = true;
        } else {
            checked = false;
        }
        item.setChecked(checked);
        holder.checkBox.setChecked(checked);
    }

    final AppManAdapter adapter;
    private final AppInfo item;
    private final AppManHolder holder;

    AppManCheckListener(AppManAdapter adapter, AppInfo item, AppManHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }
}
