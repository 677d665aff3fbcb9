/*
 * Reacts to a tap on one child row. It flips that child's check, recomputes its group's check from
 * all the children, then refreshes the adapter's total and redraws the list.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.view.View;

import java.util.ArrayList;

import cn.com.valrerix.android.clearmaster.model.ApkGroup;
import cn.com.valrerix.android.clearmaster.model.AppInfo;

/**
 * Click handler for one child row. It toggles the child, then marks the group checked only when
 * all its children are checked.
 */
final class GroupedChildSelectListener implements View.OnClickListener {

    private final AppInfo item;
    /**
     * Index of the group this child belongs to, used for both the children and the groups list.
     */
    private final int position;
    final GroupedListAdapter adapter;

    GroupedChildSelectListener(GroupedListAdapter groupedListAdapter, AppInfo item, int position) {
        this.adapter = groupedListAdapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The toggle comes first so the scan below already sees the new state.
        item.setChecked(!item.isChecked());
        // The same position indexes both children and groups, so the two lists must stay aligned.
        ArrayList<AppInfo> children = (ArrayList<AppInfo>) adapter.children.get(position);
        ApkGroup group = (ApkGroup) adapter.groups.get(position);
        // This starts true, so a group with no children ends up checked. The first unchecked child
        // clears it.
        boolean checked = true;
        for (AppInfo child : children) {
            if (!child.isChecked()) {
                checked = false;
                break;
            }
        }

        group.setChecked(checked);
        // The adapter's total is recomputed from the new checks before the list is asked to
        // redraw.
        adapter.updateTotalSize();
        adapter.notifyDataSetChanged();
    }

}
