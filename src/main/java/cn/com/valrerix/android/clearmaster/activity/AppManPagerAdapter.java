/*
 * Pager adapter that serves the activity's prebuilt pageViews list, adding and removing those same
 * views rather than inflating new ones.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class AppManPagerAdapter extends PagerAdapter {
	final AppManActivity activity;

	AppManPagerAdapter(AppManActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) activity.pageViews.get(position));
	}

	@Override
	public final int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		container.addView((View) activity.pageViews.get(position));
		// The view itself is returned as the page key, which is why isViewFromObject can compare
		// by identity.
		return activity.pageViews.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
