/*
 * Activity with no layout that, on creation, starts a background thread which measures and clears
 * all caches and then runs the history cleanups in a fixed order. The thread finishes the activity
 * when all steps are done, or when any step throws, and onDestroy shows a toast with the cache
 * size measured before clearing.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import cn.com.valrerix.android.clearmaster.tools.CleaneHistory;
import cn.com.valrerix.android.clearmaster.tools.MemoryStatus;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

public class ClickShortCut extends Activity {

	private String mCleanCache;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		quickClean();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {

		Toast.makeText(
				context,
				context.getString(R.string.quick_clean_toast)
						+ mCleanCache, Toast.LENGTH_LONG).show();
		super.onDestroy();
	}

	public void quickClean() {

		new Thread() {
			// Each case advances step by exactly one, so the loop runs cases 0 through 5 once each
			// and ends after step 5.
			private int step = 0;
			private CleaneHistory mCleaneHistory = new CleaneHistory(context);

			@Override
			public void run() {

				try {
					while (step <= 5) {
						switch (step) {
						case 0:
							step++;
							// The size is read before clearAllCaches, so the toast reports what
							// was there before clearing.
							mCleanCache = SizeFormatter.formatSize(
									MemoryStatus.getCacheTotalSize(context));
							MemoryStatus.clearAllCaches(context);
							break;
						case 1:
							mCleaneHistory.cleanCookies();
							step++;
							break;
						case 2:
							mCleaneHistory.cleanGmailSearchRecorder();
							step++;
							break;
						case 3:
							mCleaneHistory.cleanMarketSearchRecorder();
							step++;
							break;
						case 4:
							mCleaneHistory.cleanMapsSearchRecorder();
							step++;
							break;
						case 5:
							mCleaneHistory.cleanClipboard();
							step++;
							break;

						}
					}
					step = 0;
					finish();
				} catch (Exception e) {
					// An exception at any step skips the remaining steps and still closes the
					// activity.
					finish();
				}
			}

		}.start();

	}
}
