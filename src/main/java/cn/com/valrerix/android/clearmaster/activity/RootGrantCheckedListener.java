/*
 * Saves the root grant checkbox state as the grant_root_code preference: the current versionCode
 * when checked, 1 when unchecked.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.widget.CompoundButton;

final class RootGrantCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final MainActivity activity;

  RootGrantCheckedListener(MainActivity activity)
  {
    this.activity = activity;
  }

  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    if (isChecked)
      this.activity.prefs.edit().putInt("grant_root_code", this.activity.versionCode).commit();
    else
      this.activity.prefs.edit().putInt("grant_root_code", 1).commit();
  }
}
