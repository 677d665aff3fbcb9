/*
 * Keeps an expandable-list child's checked flag in step with its checkbox: on click it copies the
 * box's new state into the bound AppInfo, then asks the adapter to redraw.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.view.View;

import cn.com.valrerix.android.clearmaster.model.AppInfo;

final class ChildCheckListener implements View.OnClickListener {

    private final AppInfo item;
    private final ChildHolder holder;
    final ExpandableAdapter adapter;

    ChildCheckListener(ExpandableAdapter adapter, AppInfo item, ChildHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        item.setChecked(holder.checkBox.isChecked());
        adapter.notifyDataSetChanged();
    }
}
