package cn.com.valrerix.android.clearmaster.activity;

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

  /**
   * when the collapse ends, shrinks the list from its current height on a worker thread and
   * switches the screen to the result view
   */
  public final void onAnimationEnd(Animation animation)
  {
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.activity.listContainer.getLayoutParams();
    int height = params.height;
    // the start height is read once here, so every frame scales the same value
    new Thread(new ListShrinkAnimationRunnable(this, params, height)).start();
    ProcessManagerActicity.clearRingAnimations(this.activity);
    // 8 is View.GONE and 0 is View.VISIBLE
    this.activity.ringLayout.setVisibility(8);
    this.activity.bottomLayout.setVisibility(8);
    this.activity.headerLayout.setVisibility(8);
    this.activity.actionButton.setText(R.string.clean);
    this.activity.usedLabel.setVisibility(8);
    this.activity.freeLabel.setVisibility(0);
    this.activity.freeLabel.setBackgroundResource(R.color.process_result_background);
    // the count is the adapter size at this moment and is not updated by later removals
    this.activity.freeLabel.setText(this.activity.getString(R.string.process_count_text, new Object[] { Integer.valueOf(this.activity.processAdapter.getItems().size()) }));
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
  }
}
