/*
 * Closes the depth tips dialog and writes false to "depth_tips_checked", the same key
 * DepthTipsCheckListener sets from the check box. Dismissing through this button therefore
 * overwrites any stored check with false.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.SharedPreferences;
import android.view.View;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;

final class DepthTipsDismissListener implements View.OnClickListener
{
    private final MessageDialog dialog;
    private final SharedPreferences preferences;
    final DailyClearActivity activity;
    
    DepthTipsDismissListener(final DailyClearActivity dailyClearActivity, final MessageDialog dialog, final SharedPreferences preferences) {
        this.activity = dailyClearActivity;
        this.dialog = dialog;
        this.preferences = preferences;
    }
    
    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
        this.preferences.edit().putBoolean("depth_tips_checked", false).commit();
    }
}
