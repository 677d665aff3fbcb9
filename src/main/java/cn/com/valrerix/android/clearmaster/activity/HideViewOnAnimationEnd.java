/*
 * Sets the given view to GONE once its animation ends, so the view no longer takes layout space
 * after it has played out. The start and repeat callbacks do nothing.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;
import android.view.animation.Animation;

final class HideViewOnAnimationEnd implements Animation.AnimationListener {
    private final View view;
    final DailyClearActivity activity;

    HideViewOnAnimationEnd(DailyClearActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
