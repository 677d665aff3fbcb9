/*
 * Switches the shortcut screen's icon to the rocket-fire drawable; since it touches a view, it
 * must run on the UI thread.
 */
package cn.com.valrerix.android.clearmaster.activity;

import cn.com.valrerix.android.clearmaster.R;

final class ShortcutIconRunnable implements Runnable {

  final ShortcutAnimationRunnable owner;

  ShortcutIconRunnable(ShortcutAnimationRunnable owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    (this.owner.layoutListener.activity.iconImage).setImageResource(R.drawable.shortcut_rocket_fire);
  }
}
