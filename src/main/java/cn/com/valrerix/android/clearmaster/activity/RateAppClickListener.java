package cn.com.valrerix.android.clearmaster.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;

/**
 * closes the dialog, then opens this app's store page
 */
final class RateAppClickListener
  implements View.OnClickListener
{
  final MainActivity activity;
  private final MessageDialog dialog;

  RateAppClickListener(MainActivity paramMainActivity, MessageDialog paramMessageDialog)
  {
    this.activity = paramMainActivity;
    this.dialog = paramMessageDialog;
  }

  public final void onClick(View paramView)
  {
    this.dialog.dismiss();
    // the link is built from the installed package name, so it follows whatever package this runs
    // as
    Uri localUri = Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.context.getPackageName());
    Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
    this.activity.context.startActivity(localIntent);
  }
}
