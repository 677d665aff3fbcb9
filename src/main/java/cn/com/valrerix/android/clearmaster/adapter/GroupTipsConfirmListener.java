/*
 * Runs when the group tip dialog is confirmed: it closes the dialog, checks the group and copies
 * that flag to every child in the list at the same position, then refreshes the total and the
 * rows.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.view.View;

import java.util.ArrayList;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;
import cn.com.valrerix.android.clearmaster.model.ApkGroup;
import cn.com.valrerix.android.clearmaster.model.AppInfo;

final class GroupTipsConfirmListener implements View.OnClickListener {

    final GroupSelectListener parent;
    private final MessageDialog dialog;
    private final ApkGroup group;
    private final int position;

    GroupTipsConfirmListener(GroupSelectListener groupSelectListener, MessageDialog dialog, ApkGroup group, int position) {
        this.parent = groupSelectListener;
        this.dialog = dialog;
        this.group = group;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // Set to true rather than toggled, because the dialog opens only for an unchecked group;
        // position must still index the same group as when the dialog opened.
        group.setChecked(true);
        ArrayList<AppInfo> children = (ArrayList<AppInfo>) parent.adapter.children.get(position);
        for (AppInfo appInfo : children) {
            appInfo.setChecked(group.isChecked());
        }
        parent.adapter.updateTotalSize();
        parent.adapter.notifyDataSetChanged();
    }

}
