/*
 * Handles a tap on one child's check mark in the CacheGroupAdapter list. Unchecking happens at
 * once. Checking happens at once only when the stored "apk_tips_checked" preference is true;
 * otherwise a MessageDialog is shown with a checkbox whose state ChildTipsCheckListener saves to
 * that preference, and the checking itself is left to ChildTipsConfirmListener. After any change,
 * the group's flag is recomputed from its children, then the total size is refreshed and the list
 * redrawn.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.custom.MessageDialog;
import cn.com.valrerix.android.clearmaster.model.ApkGroup;
import cn.com.valrerix.android.clearmaster.model.AppInfo;

final class ChildSelectListener implements View.OnClickListener {

    /**
     * Index of the group this child belongs to, used to find the sibling list in adapter.children
     * and the header in adapter.groups; both lists must still hold that group at this index when
     * the click arrives.
     */
    private final int position;
    private final AppInfo child;
    final CacheGroupAdapter adapter;

    ChildSelectListener(CacheGroupAdapter cacheGroupAdapter, AppInfo child, int position) {
        this.adapter = cacheGroupAdapter;
        this.child = child;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {

        // Only unchecking skips the tip check, so a checked child can always be cleared with one
        // tap.
        if (child.isChecked()) {

            child.setChecked(false);
            ArrayList<AppInfo> children = (ArrayList<AppInfo>) adapter.children.get(position);
            ApkGroup group = (ApkGroup) adapter.groups.get(position);
            // The group ends up checked only if every sibling is checked; with children A checked
            // and B unchecked the loop stops at B and the group flag becomes false.
            boolean checked = true;
            for (AppInfo appInfo : children) {
                if (!appInfo.isChecked()) { // 如果全部勾选， 则参数为TRUE
                    checked = false;
                    break;
                }
            }
            group.setChecked(checked);
            // The total is recomputed after the flags change so it reflects the new state, and
            // notifyDataSetChanged then redraws both the child and the group check marks.
            adapter.updateTotalSize();
            adapter.notifyDataSetChanged();

        } else {

            // A missing preference reads as false, so the first attempt to check a child shows the
            // dialog.
            if (adapter.preferences.getBoolean("apk_tips_checked", false)) {

                child.setChecked(true);
                ArrayList<AppInfo> children = (ArrayList<AppInfo>) adapter.children.get(position);
                ApkGroup group = (ApkGroup) adapter.groups.get(position);
                boolean checked = true;
                for (AppInfo appInfo : children) {
                    if (!appInfo.isChecked()) { // 如果全部勾选， 则参数为TRUE
                        checked = false;
                        break;
                    }
                }
                group.setChecked(checked);
                adapter.updateTotalSize();
                adapter.notifyDataSetChanged();

            } else {

                MessageDialog dialog = new MessageDialog(adapter.context);
                dialog.setMessageResId(R.string.apk_need_install);
                dialog.setTitleResId(R.string.apk_tips_title);

                CheckBox checkBox = new CheckBox(adapter.context);
                checkBox.setText(R.string.home_tip_dialog_checkbox_text);
                checkBox.setTextColor(adapter.context.getResources().getColor(R.color.emmp_content_grey));
                checkBox.setButtonDrawable(R.drawable.emmp_btn_checkbox);
                // Ticking the box writes the preference at once, but pressing no later resets it
                // to false, so the choice sticks only if the dialog is confirmed.
                checkBox.setOnCheckedChangeListener(new ChildTipsCheckListener(this));

                dialog.addCustomView(checkBox);

                // Confirm is registered as the negative button and no as the positive one; only
                // the confirm listener checks the child.
                dialog.setNegativeButton(R.string.confirm, new ChildTipsConfirmListener(this, dialog, child, position));
                dialog.setPositiveButton(R.string.no, new ChildTipsCancelListener(this, dialog));

                dialog.show();
            }

        }

    }

}
