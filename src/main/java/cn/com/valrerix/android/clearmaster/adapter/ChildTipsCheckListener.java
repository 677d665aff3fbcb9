/*
 * Mirrors the child tip dialog checkbox into the "apk_tips_checked" preference on every change,
 * with a synchronous commit, so ChildSelectListener can skip the dialog once it reads true.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.widget.CompoundButton;

final class ChildTipsCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ChildSelectListener parent;

    ChildTipsCheckListener(ChildSelectListener childSelectListener) {
        this.parent = childSelectListener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        parent.adapter.preferences.edit().putBoolean("apk_tips_checked", isChecked).commit();
    }

}
