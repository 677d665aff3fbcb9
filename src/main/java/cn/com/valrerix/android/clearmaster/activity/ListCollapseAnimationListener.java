/*
 * Runs when the collapse animation ends and switches the process screen into its result state. It
 * reads the list container's current height and hands it to a ListShrinkAnimationRunnable on a new
 * thread to shrink it. It then clears the ring animations and hides the ring, bottom and header
 * layouts and the used label. Finally it relabels the action button "clean" and shows freeLabel
 * with the number of listed processes.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import cn.com.valrerix.android.clearmaster.R;

final class ListCollapseAnimationListener
  implements Animation.AnimationListener
{
  final ProcessManagerActicity activity;

  ListCollapseAnimationListener(ProcessManagerActicity activity)
  {
    this.activity = activity;
  }

  public final void onAnimationEnd(Animation animation)
  {
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.activity.listContainer.getLayoutParams();
    int height = params.height;
    // The shrink runs on its own thread, so the visibility changes below take effect at once,
    // while the height keeps shrinking over later frames.
    new Thread(new ListShrinkAnimationRunnable(this, params, height)).start();
    ProcessManagerActicity.clearRingAnimations(this.activity);
    this.activity.ringLayout.setVisibility(View.GONE);
    this.activity.bottomLayout.setVisibility(View.GONE);
    this.activity.headerLayout.setVisibility(View.GONE);
    this.activity.actionButton.setText(R.string.clean);
    this.activity.usedLabel.setVisibility(View.GONE);
    this.activity.freeLabel.setVisibility(View.VISIBLE);
    this.activity.freeLabel.setBackgroundResource(R.color.process_result_background);
    // The count is read from the adapter after earlier kills, so only processes still listed are
    // counted.
    this.activity.freeLabel.setText(this.activity.getString(R.string.process_count_text, new Object[] { Integer.valueOf(this.activity.processAdapter.getItems().size()) }));
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
  }
}
