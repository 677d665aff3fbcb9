/*
 * Closes the group tip dialog without checking anything and stores false for
 * "apk_group_tips_checked", so a ticked checkbox is undone and the dialog shows on the next group
 * check.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.view.View;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;

final class GroupTipsCancelListener implements View.OnClickListener {

    final GroupSelectListener parent;
    private final MessageDialog dialog;

    GroupTipsCancelListener(GroupSelectListener groupSelectListener, MessageDialog dialog) {
        this.parent = groupSelectListener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        parent.adapter.preferences.edit().putBoolean("apk_group_tips_checked", false).commit();
    }

}
