/*
 * Flips one list item's checked flag when its check image is tapped, then has the adapter report
 * the new total size and redraw.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.view.View;

import cn.com.valrerix.android.clearmaster.model.AppInfo;

final class ItemCheckListener implements View.OnClickListener {

    private final AppInfo item;
    final ItemAdapter adapter;

    ItemCheckListener(ItemAdapter adapter, AppInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        item.setChecked(!item.isChecked());
        adapter.updateTotalSize();
        adapter.notifyDataSetChanged();
    }

}
