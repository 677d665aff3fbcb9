/*
 * Chains the hint image's fade-out onto its fade-in: when the fade-in ends, the fade-out passed in
 * is started on the same hintImage. Start and repeat events are ignored.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class ShortcutFadeListener implements Animation.AnimationListener {

  private final AlphaAnimation fadeAnimation;
  final ShortcutLayoutListener listenerOwner;

  ShortcutFadeListener(ShortcutLayoutListener listenerOwner, AlphaAnimation fadeAnimation) {
    this.listenerOwner = listenerOwner;
    this.fadeAnimation = fadeAnimation;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    (this.listenerOwner.activity.hintImage).startAnimation(this.fadeAnimation);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }
}
