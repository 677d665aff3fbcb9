/*
 * Ties the pager to the tab indicator and radio buttons: scrolling slides the indicator, and
 * settling on a page checks that page's button.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

final class AppManPageChangeListener implements ViewPager.OnPageChangeListener {
	final AppManActivity activity;

	AppManPageChangeListener(AppManActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Offset is the fractional page position times the indicator width: position 0, offset
		// 0.5, width 200 gives x = 100, and scrolling the parent to -100 shifts the indicator 100
		// px right.
		int x = (int) ((position + positionOffset) * activity.indicator.getWidth());
		((View) activity.indicator.getParent()).scrollTo(-x, activity.indicator.getScrollY());
	}

	@Override
	public final void onPageSelected(int position) {
		if (position == 0) {
			activity.tabAppsButton.setChecked(true);
		} else if (position == 1) {
			activity.tabCacheButton.setChecked(true);
		}
	}
}
