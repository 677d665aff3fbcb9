/*
 * Menu entry that dismisses the menu popup and opens this app's Google Play details page.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RateClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  RateClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.menuPopup.dismiss();
    try
    {
      Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.context.getPackageName());
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      // Fails with an exception when no installed app can handle the URL. That exception is caught
      // below and printed.
      this.activity.context.startActivity(intent);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
