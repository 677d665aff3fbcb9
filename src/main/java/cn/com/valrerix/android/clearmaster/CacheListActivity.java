/*
 * Lists installed apps that hold cache, opens an app's system details screen on click, and clears
 * all caches after a confirm dialog. Each resume or refresh starts a CacheTask when idle is true:
 * the first run scans every installed app, and later runs only re-measure the entries already
 * listed. Work from the background thread reaches the views through a Handler that posts to the UI
 * thread. cacheInfos is the list the adapter was built on; the scan adds to it and the clear step
 * empties it. onPostExecute ends each run by writing the summary, restoring the clean control and
 * setting isFirstStart to false and idle to true.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.clearmaster.adapter.CacheInfoAdapter;
import cn.com.valrerix.android.clearmaster.bean.RoundProgressBar;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.popup.ActionPopup;
import cn.com.valrerix.android.clearmaster.popup.PopupMenuItem;
import cn.com.valrerix.android.clearmaster.tools.MemoryStatus;

import com.google.ads.AdView;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Handles clicks itself for the header logo, the refresh action button and the clean control.
 */
public class CacheListActivity extends Activity implements View.OnClickListener {

	private AdView adView;
	private final static String TAG = "CacheListActivity";

	private Activity mActivity;

	private TextView mTextView_TotalSizeInfo;
	private TextView mTextView_TotalNumInfo;
	private TextView mTextView_TitleInfo;
	private ImageButton mButton_fresh;
	private RelativeLayout mRelativeLayout_clean;

	/**
	 * Backs mAdapter and is changed only on the UI thread: by runnables posted from the task, by
	 * the sort in onPostExecute and by the clear step.
	 */
	private List<AppInfo> cacheInfos;
	private ListView listViewCaches;
	private TextView noCacheTextView;
	/**
	 * Chooses the work of the next CacheTask: it is true from onCreate until the first task ends,
	 * so that task scans all installed apps and every later one only re-measures listed entries.
	 */
	private boolean isFirstStart = false;

	private CacheInfoAdapter mAdapter;

	/**
	 * True while no CacheTask runs; onResume and the refresh item start a task only when it is
	 * true, so two tasks never overlap.
	 */
	private boolean idle = true;
	/**
	 * Counts onProgressUpdate calls in the current task for the running total; reset when a task
	 * starts and when it ends.
	 */
	private int scannedCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main1);
		mActivity = CacheListActivity.this;

		MobclickAgent.onError(this);
		// Set before onResume runs, so the first task does the full scan.
		isFirstStart = true;
		initView();
		addEvent();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// A task starts on every resume, so coming back from the app details screen re-checks the
		// listed entries. idle is true again once the last task has ended.
		if (idle) {
			new CacheTask().execute(0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		Log.i(TAG, "onpause");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		cacheInfos = new ArrayList<AppInfo>();
		mAdapter = new CacheInfoAdapter(this, cacheInfos);
		listViewCaches = (ListView) findViewById(R.id.CacheListView_app);
		listViewCaches.setAdapter(mAdapter);

		noCacheTextView = (TextView) findViewById(R.id.textView_no_Cache);

		initLogo();
	}

	private void initLogo() {
		findViewById(R.id.headerlayout_logo).setOnClickListener(this);
		View view = findViewById(R.id.main_head);
		ImageView logo = (ImageView) view.findViewById(R.id.imageview_logo);
		logo.setBackgroundResource(R.drawable.arrow);
		logo.setVisibility(View.VISIBLE);
		TextView textview = (TextView) view.findViewById(R.id.textview_logo);
		textview.setText(getResources().getText(R.string.AKEYCLEAR));

		mButton_fresh = (ImageButton) view.findViewById(R.id.action_button1);

		View titleLayout = findViewById(R.id.CacheListActivity_titleLayout);
		mTextView_TitleInfo = (TextView) titleLayout
				.findViewById(R.id.textView_title);
		mTextView_TotalSizeInfo = (TextView) titleLayout
				.findViewById(R.id.textView_info);
		mTextView_TotalNumInfo = (TextView) titleLayout
				.findViewById(R.id.textView_time);
		mRelativeLayout_clean = (RelativeLayout) titleLayout
				.findViewById(R.id.oneclean_handler);
		mTextView_TotalNumInfo.setSingleLine(true);
		mTextView_TotalNumInfo.setEllipsize(TextUtils.TruncateAt.END);
		mTextView_TotalSizeInfo.setSingleLine(true);
		mTextView_TotalSizeInfo.setEllipsize(TextUtils.TruncateAt.END);
	}

	private void addEvent() {
		// Clicking an entry opens the system details screen for that entry's package.
		listViewCaches.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mAdapter != null) {
					AppInfo info = (AppInfo) mAdapter.getItem(position);
					startApplicationDetailsActivity(info.getPackageName());
				}

			}
		});
		mButton_fresh.setOnClickListener(this);
		mRelativeLayout_clean.setOnClickListener(this);
	}

	private void startApplicationDetailsActivity(String packageName) {
		// Tries the Settings InstalledAppDetails component first, passing the package under both
		// extra keys; if starting it throws, falls back to the APPLICATION_DETAILS_SETTINGS action
		// with a package URI. If both fail, the errors are only printed and the click does
		// nothing.
		try {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra("com.android.settings.ApplicationPkgName",
					packageName);
			intent.putExtra("pkg", packageName);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				Intent intent = new Intent(
						"android.settings.APPLICATION_DETAILS_SETTINGS",
						Uri.fromParts("package", packageName, null));
				startActivity(intent);
			} catch (Exception fallbackError) {
				fallbackError.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oneclean_handler:
		case R.id.oneclean_button:
			// Cleaning is offered only when the adapter holds at least one entry; an empty list
			// gets a toast instead.
			if (mAdapter.getCount() > 0) {
				selectbuildDialog(R.string.CleanUp_DialogCue,
						R.string.oneclean_context, R.string.opda_global_ok,
						R.string.opda_global_cancel, v.getContext());
			} else {
				Toast.makeText(mActivity, R.string.no_cache, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.headerlayout_logo: {
			finish();
			break;
		}
		case R.id.action_button1: {
			// A new popup with a single refresh entry is built on each click of the button.
			final ActionPopup refreshPopup = new ActionPopup(v);
			PopupMenuItem refreshItem = new PopupMenuItem();
			refreshItem.setTitle(getString(R.string.CleanUp_Activity_button_refersh));
			refreshItem.setListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A refresh while a task runs is ignored but still dismisses the popup. After
					// the first task, a refresh only re-measures the listed entries.
					if (idle) {
						noCacheTextView.setVisibility(View.GONE);
						new CacheTask().execute(0);
					}
					refreshPopup.dismiss();
				}
			});
			refreshPopup.addItem(refreshItem);
			refreshPopup.show();
			break;
		}
		}
	}

	/**
	 * Passing -1 for okButton or cancelButton leaves that button out; setCancelable(false) means
	 * the back key does not dismiss the dialog.
	 */
	private void selectbuildDialog(int title, int content,
			final int okButton, int cancelButton, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setCancelable(false);

		if (okButton != -1) {
			builder.setPositiveButton(okButton,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Count and size are read before the list is cleared, so the summary
							// reports what was removed, for example 12 entries and their combined
							// size.
							final int num = mAdapter.getCount();
							final long size = mAdapter.getTotalSize();
							MemoryStatus.clearAllCaches(CacheListActivity.this);
							// The list is emptied right after MemoryStatus.clearAllCaches returns,
							// without a rescan.
							if (cacheInfos != null) {
								cacheInfos.clear();
								if (mAdapter != null) {
									mAdapter.notifyDataSetChanged();
								}

							}
							noCacheTextView.setVisibility(View.VISIBLE);
							noCacheTextView
									.setText(getString(R.string.CacheListActivity_No_Cache));
							mTextView_TitleInfo
									.setText(R.string.CacheListActivity_Cleared);
							mTextView_TotalNumInfo.setText(getString(
									R.string.CacheListActivity_Clean_CacheItem_Num,
									num));
							mTextView_TotalSizeInfo
									.setText(getString(
											R.string.CacheListActivity_Clean_Cache_TotalSize,
											Formatter
													.formatFileSize(
															mActivity,
															size)));
							Toast.makeText(mActivity,
									R.string.CleanUp_DialogFinish,
									Toast.LENGTH_SHORT).show();
						}
					});
		}

		if (cancelButton != -1) {
			builder.setNegativeButton(cancelButton, null);
		}

		builder.show();
	}

	private class CacheTask extends
			android.os.AsyncTask<Integer, AppInfo, List<AppInfo>> {

		/**
		 * Each task is created on the UI thread (in onResume or the refresh click), so runnables
		 * posted from doInBackground run on the UI thread.
		 */
		private Handler handler = new Handler();

		@Override
		protected void onPreExecute() {
			// The clean control stays disabled, with its image swapped for the percent tip, until
			// onPostExecute restores them, so no clean can start mid-scan.
			findViewById(R.id.oneclean_handler).setEnabled(false);
			findViewById(R.id.cleanimage).setVisibility(View.GONE);
			TextView progressTip = (TextView) findViewById(R.id.progress_tip);
			progressTip.setText("0%");
			progressTip.setVisibility(View.VISIBLE);
			noCacheTextView.setVisibility(View.GONE);
			mTextView_TitleInfo.setText(R.string.CacheListActivity_Scaning);
			mTextView_TotalNumInfo.setText("");
			mTextView_TotalSizeInfo.setText("");
			// execute runs onPreExecute synchronously on the UI thread, so idle is already false
			// before any later click is handled.
			if (idle) {
				idle = false;
				scannedCount = 0;
			}
			super.onPreExecute();
		}

		/**
		 * Called from the worker thread, so the view work is posted. The percent truncates: done 3
		 * of total 120 gives 2.5, shown as 2%. total is never zero here because an empty app list
		 * skips the loop.
		 */
		public void updateProgressBar(final int done, final int total) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					RoundProgressBar progressBar = (RoundProgressBar) findViewById(R.id.roundbar);
					int percent = (int) (done * 1d / total * 100);
					progressBar.setProgress(percent);
					TextView progressTip = (TextView) findViewById(R.id.progress_tip);
					progressTip.setText(new StringBuilder(String.valueOf(percent))
							.append("%").toString());
				}
			});

		}

		@Override
		protected List<AppInfo> doInBackground(Integer... params) {

			// The full scan measures every installed app; all apps except this one are published
			// and counted toward progress, and only those with a cache size above zero get a
			// package name, icon and size.
			if (isFirstStart) {
				PackageManager pm = getPackageManager();
				List<ApplicationInfo> packages = pm.getInstalledApplications(0);
				int num = packages.size();
				for (int i = 0; i < num; i++) {
					ApplicationInfo packageInfo = packages.get(i);
					AppInfo app = new AppInfo();
					long cachesize = MemoryStatus.getCacheSizeByName(
							CacheListActivity.this, packageInfo.packageName);
					if (packageInfo.packageName
							.equals("cn.com.valrerix.android.clearmaster")) {
						continue;
					} else {
						if (cachesize > 0) {
							Drawable icon = packageInfo.loadIcon(pm);
							if (icon != null) {
								app.setIcon(icon);
							} else {
								app.setIcon(pm.getDefaultActivityIcon());
							}

							app.setPackageName(packageInfo.packageName);
							app.setCacheSize(cachesize);
						}

						app
								.setName(packageInfo.loadLabel(pm).toString());
						// Every scanned app is published, even one with no cache, so scannedCount in
						// onProgressUpdate counts apps scanned, not apps with cache. Only entries
						// with cache reach the list below.
						publishProgress(app);

						if (app.getCacheSize() > 0) {
							// cacheInfos is the same list the adapter was built on in initView,
							// so the entry joins it on the UI thread, which redraws the list.
							final AppInfo found = app;
							handler.post(new Runnable() {
								@Override
								public void run() {
									cacheInfos.add(found);
									mAdapter.notifyDataSetChanged();
								}
							});
						}
						// Progress is i + 1 out of all installed apps; for example, the 60th of
						// 120 apps sets 50%.
						updateProgressBar(i + 1, num);
					}

				}
			} else {
				Log.i(TAG, "cacheInfoAdapter");
				if (mAdapter != null) {
					// The recheck walks a copy, so removals posted to the UI thread cannot change
					// the list being iterated.
					List<AppInfo> listed = new ArrayList<AppInfo>(mAdapter.getList());
					int listedCount = listed.size();
					Log.i(TAG, "tcout" + listedCount);
					for (int i = 0; i < listedCount; i++) {
						AppInfo item = listed.get(i);
						long cacheSize = MemoryStatus.getCacheSizeByName(
								CacheListActivity.this,
								item.getPackageName());
						Log.i(TAG, "tempSize" + cacheSize);
						// An entry that still has cache gets its new size and is published, so
						// during a recheck scannedCount counts the entries kept, not the entries
						// checked.
						if (cacheSize > 0) {
							Log.i(TAG, "publishProgress");
							item.setCacheSize(cacheSize);
							publishProgress(item);
						} else {
							// cache is gone: the entry leaves the shown list on the UI thread
							final AppInfo gone = item;
							handler.post(new Runnable() {
								@Override
								public void run() {
									mAdapter.remove(gone);
									mAdapter.notifyDataSetChanged();
								}
							});
						}
					}
				}
			}

			// Both branches return cacheInfos itself, the adapter's list, which onPostExecute
			// sorts in place.
			return cacheInfos;
		}

		@Override
		protected void onProgressUpdate(AppInfo... values) {
			// Only the first value is read; each publishProgress call passes one AppInfo.
			AppInfo info = values[0];
			scannedCount++;
			mTextView_TotalNumInfo.setText(getString(R.string.cache_app_total,
					scannedCount));
			mTextView_TotalSizeInfo.setText(getString(
					R.string.cache_app_scanInfo, info.getName()));
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(List<AppInfo> result) {
			// Sorting happens only after the full scan, largest cache first: for lhs 5 MB and rhs
			// 2 MB the comparator returns Long.compare(2 MB, 5 MB), which is negative, so 5 MB
			// comes first.
			if (isFirstStart) {
				if (result != null && result.size() > 0) {
					Collections.sort(result, new Comparator<AppInfo>() {
						@Override
						public int compare(AppInfo lhs, AppInfo rhs) {
							return Long.compare(rhs.getCacheSize(), lhs
									.getCacheSize());
						}
					});
				} else {
					noCacheTextView.setVisibility(View.VISIBLE);
					noCacheTextView
							.setText(getString(R.string.CacheListActivity_No_Cache));
				}
			} else {
				// After a recheck, the no-cache text shows only when the adapter is empty.
				if (mAdapter != null) {
					noCacheTextView.setVisibility(View.GONE);
					if (mAdapter.getCount() <= 0) {
						noCacheTextView.setVisibility(View.VISIBLE);
						noCacheTextView
								.setText(getString(R.string.CacheListActivity_No_Cache));
					}
				}
			}

			// The summary count and total size come from the adapter, not from the result list.
			mTextView_TitleInfo
					.setText(R.string.CacheListActivity_Scan_Result);
			mTextView_TotalNumInfo.setText(getString(
					R.string.CacheListActivity_CacheItem_Num,
					(mAdapter.getCount())));
			mTextView_TotalSizeInfo.setText(getString(
					R.string.CacheListActivity_Cache_TotalSize, Formatter
							.formatFileSize(mActivity,
									mAdapter.getTotalSize())));
			findViewById(R.id.oneclean_handler).setEnabled(true);
			findViewById(R.id.cleanimage).setVisibility(View.VISIBLE);
			findViewById(R.id.progress_tip).setVisibility(View.GONE);
			((RoundProgressBar) findViewById(R.id.roundbar)).setProgress(0);
			// From here on, tasks only re-measure listed entries; setting idle to true lets the
			// next resume or refresh start one.
			isFirstStart = false;
			idle = true;
			scannedCount = 0;
			// Redraws the list so the sort above takes effect on screen.
			mAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}
}
