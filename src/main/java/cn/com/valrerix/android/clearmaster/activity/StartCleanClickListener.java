/*
 * Dialog button that starts a root request on a background thread and then dismisses the dialog.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;

final class StartCleanClickListener
  implements View.OnClickListener
{
  final MainActivity activity;
  private final MessageDialog dialog;

  StartCleanClickListener(MainActivity activity, MessageDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  public final void onClick(View view)
  {
    // The thread is not waited on, so the dialog closes while the request is still running.
    new Thread(new StartCleanRunnable(this)).start();
    this.dialog.dismiss();
  }
}
