package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;

/**
 * button listener that only dismisses the dialog it was built with
 */
final class DismissDialogClickListener2
  implements View.OnClickListener
{
  final MainActivity activity;
  private final MessageDialog dialog;

  DismissDialogClickListener2(MainActivity paramMainActivity, MessageDialog paramMessageDialog)
  {
    this.activity = paramMainActivity;
    this.dialog = paramMessageDialog;
  }

  public final void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
