/*
 * Rating dialog button that dismisses the dialog and opens this app's Google Play details page
 * with an ACTION_VIEW intent.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;

final class RateAppClickListener
  implements View.OnClickListener
{
  final MainActivity activity;
  private final MessageDialog dialog;

  RateAppClickListener(MainActivity activity, MessageDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  public final void onClick(View view)
  {
    this.dialog.dismiss();
    // The package name comes from the context at runtime, so the link follows the installed app's
    // id.
    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.context.getPackageName());
    Intent intent = new Intent("android.intent.action.VIEW", uri);
    this.activity.context.startActivity(intent);
  }
}
