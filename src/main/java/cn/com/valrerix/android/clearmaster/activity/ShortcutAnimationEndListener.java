package cn.com.valrerix.android.clearmaster.activity;

import android.view.animation.Animation;

/**
 * When the 1600 ms upward move ends, control passes to markShortcutShown. Start and repeat events
 * are ignored.
 */
final class ShortcutAnimationEndListener implements Animation.AnimationListener {

    final ShortcutLayoutListener layoutListener;

    ShortcutAnimationEndListener(ShortcutLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ClearShortcutActivity.markShortcutShown(this.layoutListener.activity);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

}
