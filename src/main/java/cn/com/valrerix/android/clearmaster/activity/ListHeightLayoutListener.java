/*
 * One-shot layout listener that doubles the height of the list container's layout params after the
 * first global layout.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

final class ListHeightLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final ProcessManagerActicity activity;

  ListHeightLayoutListener(ProcessManagerActicity activity)
  {
    this.activity = activity;
  }

  public final void onGlobalLayout()
  {
    // Removing itself first means later layout passes do not double the height again.
    this.activity.listContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.activity.listContainer.getLayoutParams();
    // For example, 300 becomes 600. The shrink animation's final frame divides by 2 and returns it
    // to 300.
    params.height = (2 * params.height);
  }
}
