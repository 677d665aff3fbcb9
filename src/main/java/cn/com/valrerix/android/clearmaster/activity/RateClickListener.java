package cn.com.valrerix.android.clearmaster.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RateClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  RateClickListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public final void onClick(View paramView)
  {
    this.activity.tipsController.dismiss();
    // a failure to open the store page, such as no app handling the view intent, is logged and
    // does not end the activity
    try
    {
      Uri localUri = Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.context.getPackageName());
      Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
      this.activity.context.startActivity(localIntent);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
