/*
 * Dismisses the rating dialog it was built with when the button is tapped; nothing else happens.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;

/**
 * button listener that only dismisses the dialog it was built with
 */
final class RateLaterClickListener
  implements View.OnClickListener
{
  final MainActivity activity;
  private final MessageDialog dialog;

  RateLaterClickListener(MainActivity activity, MessageDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  public final void onClick(View view)
  {
    // Only this dialog is dismissed.
    this.dialog.dismiss();
  }
}
