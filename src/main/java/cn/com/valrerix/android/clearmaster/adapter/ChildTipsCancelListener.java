/*
 * Dismisses the child tip dialog without checking the child and stores false for
 * "apk_tips_checked", so even a ticked checkbox is undone and the dialog shows again next time.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.view.View;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;

final class ChildTipsCancelListener implements View.OnClickListener {

    final ChildSelectListener parent;
    private final MessageDialog dialog;

    ChildTipsCancelListener(ChildSelectListener childSelectListener, MessageDialog dialog) {
        this.parent = childSelectListener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        parent.adapter.preferences.edit().putBoolean("apk_tips_checked", false).commit();
    }

}
