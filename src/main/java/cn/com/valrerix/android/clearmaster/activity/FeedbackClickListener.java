/*
 * Menu click handler that dismisses the main menu popup and opens an email to a fixed feedback
 * address through IntentHelper.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.util.IntentHelper;

final class FeedbackClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  FeedbackClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    // The popup is dismissed before the email intent starts, so it is not left showing.
    this.activity.menuPopup.dismiss();
    IntentHelper.sendEmail(this.activity, "feedback@mail.example");
  }
}
