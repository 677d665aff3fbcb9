/*
 * Runs when the user confirms the child tip dialog: it closes the dialog, checks the child and
 * recomputes the parent group's flag from all siblings, then refreshes the total and the list.
 * These are the same steps as the direct-check branch of ChildSelectListener. The position was
 * captured when the dialog opened, so it must still point to the same group in both adapter lists.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.view.View;

import java.util.ArrayList;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;
import cn.com.valrerix.android.clearmaster.model.ApkGroup;
import cn.com.valrerix.android.clearmaster.model.AppInfo;

final class ChildTipsConfirmListener implements View.OnClickListener {

    final ChildSelectListener parent;
    private final MessageDialog dialog;
    private final AppInfo child;
    private final int position;

    ChildTipsConfirmListener(ChildSelectListener childSelectListener, MessageDialog dialog, AppInfo child, int position) {
        this.parent = childSelectListener;
        this.dialog = dialog;
        this.child = child;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // Set to true rather than toggled, since the dialog only opens for an unchecked child.
        child.setChecked(true);
        ArrayList<AppInfo> children = (ArrayList<AppInfo>) parent.adapter.children.get(position);
        ApkGroup group = (ApkGroup) parent.adapter.groups.get(position);
        boolean checked = true;
        for (AppInfo appInfo : children) {
            if (!appInfo.isChecked()) { // 如果全部勾选， 则参数为TRUE
                checked = false;
                break;
            }
        }
        group.setChecked(checked);
        parent.adapter.updateTotalSize();
        parent.adapter.notifyDataSetChanged();
    }

}
