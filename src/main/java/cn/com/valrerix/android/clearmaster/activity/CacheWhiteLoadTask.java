/*
 * Loads the cache whitelist behind a modal spinner. The spinner is shown in onPreExecute, loadApps
 * runs off the UI thread, and onPostExecute binds whiteItems to the list view through a new
 * AppListAdapter before closing the spinner.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ListView;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.adapter.AppListAdapter;

final class CacheWhiteLoadTask extends AsyncTask {
	/**
	 * Created in onPreExecute and dismissed in onPostExecute.
	 */
	ProgressDialog progressDialog;
	final CacheWhiteActivity activity;

	CacheWhiteLoadTask(CacheWhiteActivity activity) {
		this.activity = activity;
	}

	/**
	 * Loads through loadApps only when whiteItems is empty; otherwise the existing items are
	 * reused.
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		if (activity.whiteItems.size() == 0) {
			CacheWhiteActivity.loadApps(activity);
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {

		// A new adapter is built on each run, whether or not the items were just loaded.
		activity.adapter = new AppListAdapter(
				activity.context,
				activity.whiteItems);
		activity.listView.setAdapter(activity.adapter);

		// The adapter is already set, so an exception from dismiss is swallowed without affecting
		// the list.
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}

	}

	@Override
	protected final void onPreExecute() {
		progressDialog = new ProgressDialog(((ListView) activity.findViewById(R.id.cache_whitelist_listview))
				.getContext());
		progressDialog.setMessage(activity.getString(R.string.loading));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so the spinner stays until loading finishes.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
