/*
 * Text watcher on the search input that refilters the list as the user types.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class AppManSearchWatcher implements TextWatcher {
	final AppManActivity activity;

	AppManSearchWatcher(AppManActivity activity) {
		this.activity = activity;
	}

	/**
	 * afterTextChanged and beforeTextChanged do nothing; filtering happens only in onTextChanged.
	 */
	@Override
	public final void afterTextChanged(Editable s) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Every text change, including setText("") from the clear button, calls
	 * AppManActivity.filterList.
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		AppManActivity.filterList(activity);
	}
}
