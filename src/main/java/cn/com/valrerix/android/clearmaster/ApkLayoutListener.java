/*
 * Registered on emptyLayout's view tree; it fires after layout, once the bar's height is known.
 */
package cn.com.valrerix.android.clearmaster;

import android.view.ViewTreeObserver;

/**
 * Once laid out, the list area ends above the bottom bar that lies over it.
 */
final class ApkLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ApkManagerActivity activity;

	ApkLayoutListener(ApkManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		// Removing itself first makes this run only once; for example, a 120 px bar gives 120 px
		// of bottom padding.
		activity.emptyLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.findViewById(R.id.list_container_ll).setPadding(0, 0, 0, activity.emptyLayout.getHeight());
	}
}
