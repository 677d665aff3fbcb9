/*
 * Starts the shortcut screen once its root layout has been measured: it launches the clean thread,
 * slides the root up out of view over 1600 ms, and fades the hint image in and then out. getTop
 * and getHeight only hold real values after layout, so the work waits for this callback.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

final class ShortcutLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

  final ClearShortcutActivity activity;

  ShortcutLayoutListener(ClearShortcutActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onGlobalLayout() {
    ClearShortcutActivity.startCleanThread(this.activity);
    // Removed at once so later layout passes do not start a second clean thread and animation set.
    this.activity.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    // Moves up by top + height + 200 px so the whole root clears the screen top; e.g. top 300 and
    // height 500 give -1000.
    TranslateAnimation moveAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)(-this.activity.rootLayout.getTop() - this.activity.rootLayout.getHeight() - 200));
    moveAnimation.setDuration(1600L);
    moveAnimation.setFillAfter(true);
    moveAnimation.setInterpolator(new AccelerateInterpolator());
    moveAnimation.setAnimationListener(new ShortcutAnimationEndListener(this));
    this.activity.rootLayout.startAnimation(moveAnimation);
    AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
    fadeInAnimation.setDuration(100L);
    // Fade-in waits 400 ms then runs 100 ms; its end hands over to the 800 ms fade-out through
    // ShortcutFadeListener.
    fadeInAnimation.setStartOffset(400L);
    fadeInAnimation.setInterpolator(new AccelerateInterpolator());
    fadeInAnimation.setFillAfter(true);
    AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
    fadeOutAnimation.setDuration(800L);
    fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
    fadeOutAnimation.setFillAfter(true);
    this.activity.hintImage.setVisibility(View.VISIBLE);
    this.activity.hintImage.startAnimation(fadeInAnimation);
    fadeInAnimation.setAnimationListener(new ShortcutFadeListener(this, fadeOutAnimation));
    (new Thread(new ShortcutAnimationRunnable(this))).start();
  }
}
