package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

final class AppManClearSearchClickListener implements View.OnClickListener {
	final AppManActivity activity;

	AppManClearSearchClickListener(AppManActivity activity) {
		this.activity = activity;
	}

	/**
	 * Clearing the text fires the search watcher, which calls filterList.
	 */
	@Override
	public final void onClick(View v) {
		activity.searchInput.setText("");

	}

}
