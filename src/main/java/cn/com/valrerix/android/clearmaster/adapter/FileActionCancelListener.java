/*
 * Closes the file tip dialog without touching the item, so the file stays unchecked and the
 * reported total is unchanged.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.view.View;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;

final class FileActionCancelListener implements View.OnClickListener {

    final FileActionListener parent;
    private final MessageDialog dialog;

    FileActionCancelListener(FileActionListener fileActionListener, MessageDialog dialog) {
        this.parent = fileActionListener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
