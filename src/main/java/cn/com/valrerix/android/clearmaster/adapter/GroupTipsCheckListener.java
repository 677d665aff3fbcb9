/*
 * Writes every change of the group tip checkbox straight into "apk_group_tips_checked" with a
 * synchronous commit, so GroupSelectListener can skip the dialog once it reads true.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.widget.CompoundButton;

final class GroupTipsCheckListener implements CompoundButton.OnCheckedChangeListener {

    final GroupSelectListener parent;

    GroupTipsCheckListener(GroupSelectListener groupSelectListener) {
        this.parent = groupSelectListener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        parent.adapter.preferences.edit().putBoolean("apk_group_tips_checked", isChecked).commit();
    }

}
