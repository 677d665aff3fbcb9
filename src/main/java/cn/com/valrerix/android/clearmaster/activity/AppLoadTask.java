/*
 * Loads the app list for AppKeepActivity off the UI thread behind a modal spinner dialog, then
 * shows it. onPreExecute opens the dialog, doInBackground loads only when topApps is empty, and
 * onPostExecute shows the apps and closes the dialog.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ListView;

import cn.com.valrerix.android.clearmaster.R;

final class AppLoadTask extends AsyncTask {

  final AppKeepActivity activity;
  ProgressDialog progressDialog;

  AppLoadTask(AppKeepActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object ... params) {
    // A list already filled by an earlier run is reused, so a rerun only redisplays it.
    if(this.activity.topApps.size() == 0) {
      AppKeepActivity.loadApps(this.activity);
    }

    return null;
  }

  @Override
  protected final void onPostExecute(Object result) {
    AppKeepActivity.showApps(this.activity);

    try {
      this.progressDialog.dismiss();
    } catch (Exception e) {
    }

  }

  @Override
  protected final void onPreExecute() {
    this.progressDialog = new ProgressDialog(((ListView)this.activity.findViewById(R.id.keep_list_listview)).getContext());
    this.progressDialog.setMessage(this.activity.getString(R.string.loading));
    // Style 0 is ProgressDialog.STYLE_SPINNER; setCancelable(false) keeps the back key from
    // closing it mid-load.
    this.progressDialog.setProgressStyle(0);
    this.progressDialog.setCancelable(false);
    this.progressDialog.show();
  }
}
