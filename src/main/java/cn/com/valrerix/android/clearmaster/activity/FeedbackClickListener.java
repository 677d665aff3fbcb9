package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.util.IntentHelper;

final class FeedbackClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  FeedbackClickListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public final void onClick(View paramView)
  {
    // the tips panel is hidden before the mail app is opened with the feedback address
    this.activity.tipsController.dismiss();
    IntentHelper.sendEmail(this.activity, "feedback@mail.example");
  }
}
