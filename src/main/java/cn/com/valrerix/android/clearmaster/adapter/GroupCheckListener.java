/*
 * Toggles a whole group at once: a click flips the group's checked flag, copies the new value to
 * every child at the stored position, then has the adapter recompute its total size and redraw.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.view.View;

import java.util.ArrayList;

import cn.com.valrerix.android.clearmaster.model.ApkGroup;
import cn.com.valrerix.android.clearmaster.model.AppInfo;

final class GroupCheckListener implements View.OnClickListener {

    private final ApkGroup group;
    private final int position;
    final GroupedListAdapter adapter;

    GroupCheckListener(GroupedListAdapter adapter, ApkGroup group, int position) {
        this.adapter = adapter;
        this.group = group;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        group.setChecked(!group.isChecked());
        // The stored position must index this same group's list in the adapter's children.
        for (AppInfo child : (ArrayList<AppInfo>) adapter.children.get(position)) {
            child.setChecked(group.isChecked());
        }
        adapter.updateTotalSize();
        adapter.notifyDataSetChanged();
    }

}
