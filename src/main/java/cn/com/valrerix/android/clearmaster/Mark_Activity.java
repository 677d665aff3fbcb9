/*
 * Shows five history-clearing choices, all checked at the start, and on a clean request runs the
 * checked ones on a background thread while a round progress bar counts from 0 to 100. The worker
 * thread pauses briefly at each step and runs one list entry's cleaner at each multiple of 20, so
 * the order of items built in init must match the case numbers in the worker's switch. Progress
 * updates are posted back through a Handler, and the final update at 100 restores the idle view
 * and refreshes the header text via loadtips.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.clearmaster.adapter.Mark_Adapter;
import cn.com.valrerix.android.clearmaster.bean.RoundProgressBar;
import cn.com.valrerix.android.clearmaster.bean.markData;
import cn.com.valrerix.android.clearmaster.tools.CleaneHistory;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Mark_Activity extends ListActivity implements View.OnClickListener {

	static String TAG = "mark_Activity";

	/**
	 * Position matters here: entry i is cleaned by case i of the worker switch in onClick, so
	 * reordering items here changes which cleaner each checkbox controls.
	 */
	private List<markData> mmarklistData = null;

	private Button button_select_all, button_clean;
	private Mark_Adapter mAdapter;
	private Toast mToast;
	/**
	 * True means the next press of the select-all button checks every item; the button label
	 * always names the action the next press will perform.
	 */
	private boolean selectAllNext = true;
	/**
	 * Both this flag and cleanTime change only when a sweep reaches 100; loadtips reads them, and
	 * a cleanTime of 0 means no sweep has finished in this activity instance.
	 */
	private boolean clean_over = false;
	private CleaneHistory mCleanHistory;
	private long cleanTime;
	private TextView titleTip, hintTip;

	/**
	 * Must run after setContentView, since it looks up views by id; the list is built with every
	 * item checked, matching selectAllNext starting as true only in the sense that the next press
	 * re-checks all.
	 */
	private void init() {
		mCleanHistory = new CleaneHistory(this);
		mmarklistData = new ArrayList<markData>();

		markData browserItem = new markData();
		browserItem.title = this.getString(R.string.mark_cleanBrowser);
		browserItem.image = getResources().getDrawable(R.drawable.browser);
		browserItem.SetChecked(true);
		this.mmarklistData.add(browserItem);

		markData gmailItem = new markData();
		gmailItem.title = this.getString(R.string.mark_cleangmailsearch);
		gmailItem.image = getResources().getDrawable(R.drawable.gmail);
		gmailItem.SetChecked(true);
		this.mmarklistData.add(gmailItem);

		markData mapsItem = new markData();
		mapsItem.title = this.getString(R.string.mark_cleangmapsearch);
		mapsItem.image = getResources().getDrawable(R.drawable.gmaps);
		mapsItem.SetChecked(true);
		this.mmarklistData.add(mapsItem);

		markData marketItem = new markData();
		marketItem.title = this.getString(R.string.mark_cleanmarketsearch);
		marketItem.image = getResources().getDrawable(R.drawable.market);
		marketItem.SetChecked(true);
		this.mmarklistData.add(marketItem);

		markData clipboardItem = new markData();
		clipboardItem.title = this.getString(R.string.mark_cleanclipboard);
		clipboardItem.image = getResources().getDrawable(R.drawable.clipboard);
		clipboardItem.SetChecked(true);
		this.mmarklistData.add(clipboardItem);

		mAdapter = new Mark_Adapter(this);
		mAdapter.SetList(mmarklistData);
		setListAdapter(mAdapter);

		button_select_all = (Button) findViewById(R.id.mark_Activity_button_select_all);
		button_clean = (Button) findViewById(R.id.mark_Activity_button_clean);

		button_select_all.setOnClickListener(this);
		button_clean.setOnClickListener(this);
		// The round handler view is a second clean trigger and shares the clean button's case in
		// onClick.
		findViewById(R.id.oneclean_handler).setOnClickListener(this);
		loadLogo();
		loadtips();
	}

	/**
	 * Picks the header and hint text from clean_over and cleanTime; runs at setup and again when a
	 * sweep ends.
	 */
	private void loadtips() {
		// These fields are assigned here, and onClick writes to them when a sweep starts, so
		// loadtips must have run once (init does this) before any clean click.
		titleTip = (TextView) findViewById(R.id.textView_title);
		hintTip = (TextView) findViewById(R.id.textView_time);
		if (clean_over) {
			titleTip.setText(R.string.clean_over);
		} else {
			titleTip.setText(R.string.fast_clean);
		}
		if (cleanTime == 0) {
			hintTip.setText(R.string.markclean_tip);
		} else {
			hintTip.setText(R.string.markclean_over_tip);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.mark_Activity_button_select_all:

			int count = mmarklistData.size();
			if (selectAllNext) {
				for (int i = 0; i < count; i++) {
					mmarklistData.get(i).SetChecked(true);
					button_select_all.setText(R.string.CleanUp_Activity_button_select_none);
					selectAllNext = false;
				}
			} else if (!selectAllNext) {
				for (int i = 0; i < count; i++) {
					mmarklistData.get(i).SetChecked(false);
					button_select_all.setText(R.string.CleanUp_Activity_button_select_all);
					selectAllNext = true;
				}

			}
			// Checked state lives in the list items, so the adapter has to be told to redraw after
			// they are flipped.
			mAdapter.notifyDataSetChanged();
			break;

		case R.id.mark_Activity_button_clean:
		case R.id.oneclean_handler:
			boolean anyChecked = false;
			for (int i = 0; i < mmarklistData.size(); i++) {
				if (mmarklistData.get(i).checked) {
					anyChecked = true;
					break;
				}
			}
			// With nothing checked the click is ignored entirely: no progress sweep starts and the
			// header text is left unchanged.
			if (!anyChecked)
				return;
			// The handler stays disabled until the progress==100 post re-enables it.
			findViewById(R.id.oneclean_handler).setEnabled(false);
			findViewById(R.id.cleanimage).setVisibility(View.GONE);
			TextView textView = (TextView) findViewById(R.id.progress_tip);
			textView.setText("0%");
			textView.setVisibility(View.VISIBLE);

			titleTip.setText(R.string.cleaning);
			hintTip.setText(R.string.cleaning_waiting);

			// Created on the UI thread, so every Runnable posted from the worker runs on the main
			// thread, where views may be touched.
			final Handler handler = new Handler();
			new Thread() {
				@Override
				public void run() {
					// 101 passes, i = 0..100, about 15 ms each. At i = 20, 40, 60, 80, 100 the
					// entry i/20-1 is cleaned; for example i = 60 gives 60/20-1 = 2, the maps
					// search entry, and i = 100 gives 4, the clipboard.
					for (int i = 0; i < 101; i++) {

						// every 20 steps, clean the next list entry if it is checked
						if (i > 0 && i % 20 == 0) {
							if (mmarklistData.get(i / 20 - 1).checked) {
								final int type = i / 20 - 1;
								switch (type) {
								case 0:
									mCleanHistory.cleanCookies();
									break;
								case 1:
									mCleanHistory.cleanGmailSearchRecorder();
									break;
								case 2:
									mCleanHistory.cleanMapsSearchRecorder();
									break;
								case 3:
									mCleanHistory.cleanMarketSearchRecorder();
									break;
								case 4:
									mCleanHistory.cleanClipboard();
									break;
								}
							}
						}
						// Copied into a final local so the posted Runnable captures this pass's
						// value rather than the changing loop counter.
						final int progress = i;
						try {
							sleep(15);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						handler.post(new Runnable() {
							public void run() {

								RoundProgressBar progressBar = (RoundProgressBar) findViewById(R.id.roundbar);
								progressBar.setProgress(progress);

								TextView textView = (TextView) findViewById(R.id.progress_tip);
								textView.setText(progress+"%");

								// Only the last post takes this branch; it runs after entry 4's
								// cleaner, so every selected cleaner has returned before the idle
								// view, clean_over, cleanTime and the "over" tips are set.
								if (progress == 100) {
									findViewById(R.id.oneclean_handler).setEnabled(true);
									findViewById(R.id.cleanimage).setVisibility(View.VISIBLE);
									textView.setVisibility(View.GONE);
									progressBar.setProgress(0);
									clean_over = true;
									cleanTime = System.currentTimeMillis();
									loadtips();
									Toast.makeText(Mark_Activity.this, R.string.clean_over, Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}
			}.start();

			break;

		// Registered in loadLogo; the header logo acts as a back arrow.
		case R.id.headerlayout_logo:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.mark_activity);
		// Called after setContentView because init and loadLogo find views in this layout.
		init();
	}

	/**
	 * load logo
	 */
	public void loadLogo() {
		findViewById(R.id.headerlayout_logo).setOnClickListener(this);
		ImageView logo = (ImageView) findViewById(R.id.imageview_logo);
		logo.setBackgroundResource(R.drawable.arrow);
		logo.setVisibility(View.VISIBLE);

		TextView textview = (TextView) findViewById(R.id.textview_logo);
		textview.setText(this.getResources().getText(R.string.mark_clean));

	}

	/**
	 * Keeps a reference to the most recently shown toast in mToast.
	 */
	public void ShowToast(int resId) {
		mToast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
		mToast.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
