/*
 * Handles a tap on a group's check mark in the CacheGroupAdapter list. A checked group is
 * unchecked together with all its children at once. An unchecked group is checked at once only
 * when the "apk_group_tips_checked" preference is true; otherwise a MessageDialog is shown with a
 * checkbox bound to that preference, and GroupTipsConfirmListener does the checking. Each path
 * copies the group flag to every child, then refreshes the total and the list.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.custom.MessageDialog;
import cn.com.valrerix.android.clearmaster.model.ApkGroup;
import cn.com.valrerix.android.clearmaster.model.AppInfo;

final class GroupSelectListener implements View.OnClickListener {

    private final int position;
    private final ApkGroup group;
    final CacheGroupAdapter adapter;

    GroupSelectListener(CacheGroupAdapter cacheGroupAdapter, ApkGroup group, int position) {
        this.adapter = cacheGroupAdapter;
        this.group = group;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {

        if (group.isChecked()) {

            // In this branch the toggle yields false, and the loop copies it to every child.
            group.setChecked(!group.isChecked());
            ArrayList<AppInfo> children = (ArrayList<AppInfo>) adapter.children.get(position);
            for (AppInfo appInfo : children) {
                appInfo.setChecked(group.isChecked());
            }
            // Recomputed after the children change, so the reported total no longer counts their
            // sizes.
            adapter.updateTotalSize();
            adapter.notifyDataSetChanged();

        } else {

            // A missing preference reads as false, so the dialog appears until the box is ticked
            // and the dialog confirmed.
            if (adapter.preferences.getBoolean("apk_group_tips_checked", false)) {

                group.setChecked(!group.isChecked());
                ArrayList<AppInfo> children = (ArrayList<AppInfo>) adapter.children.get(position);
                for (AppInfo appInfo : children) {
                    appInfo.setChecked(group.isChecked());
                }
                adapter.updateTotalSize();
                adapter.notifyDataSetChanged();

            } else {

                MessageDialog dialog = new MessageDialog(adapter.context);
                dialog.setMessageResId(R.string.apk_need_install);
                dialog.setTitleResId(R.string.apk_group_tips_title);

                CheckBox checkBox = new CheckBox(adapter.context);
                checkBox.setText(R.string.home_tip_dialog_checkbox_text);
                checkBox.setTextColor(adapter.context.getResources().getColor(R.color.emmp_content_grey));
                checkBox.setButtonDrawable(R.drawable.emmp_btn_checkbox);
                checkBox.setOnCheckedChangeListener(new GroupTipsCheckListener(this));

                dialog.addCustomView(checkBox);

                dialog.setNegativeButton(R.string.confirm, new GroupTipsConfirmListener(this, dialog, group, position));
                // Confirm is the negative button and no is the positive one; pressing no resets
                // the preference to false.
                dialog.setPositiveButton(R.string.no, new GroupTipsCancelListener(this, dialog));

                dialog.show();
            }

        }

    }

}
