/*
 * Runs when the user presses clean in the file tip dialog: it closes the dialog and flips the
 * item's checked flag, which was false when the dialog opened, then refreshes the total and the
 * rows through the FileActionListener's adapter.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.view.View;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;
import cn.com.valrerix.android.clearmaster.model.AppInfo;

final class FileSelectConfirmListener implements View.OnClickListener {

    final FileActionListener parent;
    private final MessageDialog dialog;
    private final AppInfo item;

    FileSelectConfirmListener(FileActionListener fileActionListener, MessageDialog dialog, AppInfo item) {
        this.parent = fileActionListener;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        item.setChecked(!item.isChecked());
        parent.adapter.updateTotalSize();
        parent.adapter.notifyDataSetChanged();
    }

}
