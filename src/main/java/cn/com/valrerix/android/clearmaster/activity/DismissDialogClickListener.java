/*
 * Button action that only dismisses its MessageDialog. Unlike the confirm listeners, it deletes no
 * file and changes no adapter, preference or total.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;

final class DismissDialogClickListener implements View.OnClickListener
{
    private final MessageDialog dialog;
    final DailyClearActivity activity;
    
    DismissDialogClickListener(final DailyClearActivity dailyClearActivity, final MessageDialog dialog) {
        this.activity = dailyClearActivity;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
    }
}
