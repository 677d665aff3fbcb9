/*
 * Click handler that closes the process manager screen and replaces the default exit transition
 * with the push_in/push_out animations.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.R;

final class CloseActivityClickListener
  implements View.OnClickListener
{
  final ProcessManagerActicity activity;

  CloseActivityClickListener(ProcessManagerActicity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.finish();
    // Called right after finish so these animations replace the default exit transition.
    this.activity.overridePendingTransition(R.anim.push_in, R.anim.push_out);
  }
}
