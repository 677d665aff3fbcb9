/*
 * Click handler that finishes the process manager screen and applies the push_in/push_out
 * transition.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.R;

final class CloseProcessClickListener
  implements View.OnClickListener
{
  final ProcessManagerActicity activity;

  CloseProcessClickListener(ProcessManagerActicity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.finish();
    // Must follow finish immediately for the custom transition to take effect.
    this.activity.overridePendingTransition(R.anim.push_in, R.anim.push_out);
  }
}
