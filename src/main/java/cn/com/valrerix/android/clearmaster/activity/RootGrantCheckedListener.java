package cn.com.valrerix.android.clearmaster.activity;

import android.widget.CompoundButton;

final class RootGrantCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final MainActivity activity;

  RootGrantCheckedListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // checked stores the current versionCode and unchecked stores 1, so the two states differ only
    // while versionCode is not 1
    if (paramBoolean)
      this.activity.prefs.edit().putInt("grant_root_code", this.activity.versionCode).commit();
    else
      this.activity.prefs.edit().putInt("grant_root_code", 1).commit();
  }
}
