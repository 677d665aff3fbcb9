package cn.com.valrerix.android.clearmaster;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import cn.com.valrerix.android.clearmaster.tools.CleaneHistory;
import cn.com.valrerix.android.clearmaster.tools.MemoryStatus;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

/**
 * Has no layout of its own. Starts a quick clean on a worker thread and finishes when done, even
 * if a step throws; the toast appears on destroy.
 */
public class ClickShortCut extends Activity {

	private String mCleanCache;
	private Context cx = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		quickClean();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {

		Toast.makeText(
				cx,
				cx.getString(R.string.quick_clean_toast)
						+ mCleanCache, Toast.LENGTH_LONG).show();
		super.onDestroy();
	}

	public void quickClean() {

		new Thread() {
			private int m_count = 0;
			private CleaneHistory mCleaneHistory = new CleaneHistory(cx);

			@Override
			public void run() {

				try {
					// Steps 0 to 5 run once each, in order. An exception skips the remaining steps
					// and still finishes the activity.
					while (m_count <= 5) {
						switch (m_count) {
						case 0:
							m_count++;
							// The size is read before clearAllCaches, so the toast reports what
							// was cleared rather than what is left.
							mCleanCache = SizeFormatter.formatSize(
									MemoryStatus.getCacheTotalSize(cx));
							MemoryStatus.clearAllCaches(cx);
							break;
						case 1:
							mCleaneHistory.cleanCookies();
							m_count++;
							break;
						case 2:
							mCleaneHistory.cleanGmailSearchRecorder();
							m_count++;
							break;
						case 3:
							mCleaneHistory.cleanMarketSearchRecorder();
							m_count++;
							break;
						case 4:
							mCleaneHistory.cleanMapsSearchRecorder();
							m_count++;
							break;
						case 5:
							mCleaneHistory.cleanClipboard();
							m_count++;
							break;

						}
					}
					m_count = 0;
					finish();
				} catch (Exception e) {
					finish();
				}
			}

		}.start();

	}
}
