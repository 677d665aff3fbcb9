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

/**
 * Screen listing five history targets with checkboxes; one tap runs a timed progress sweep that
 * cleans each checked target along the way.
 */
public class Mark_Activity extends ListActivity implements View.OnClickListener {

	static String TAG = "mark_Activity";

	private List<markData> mmarklistData = null;

	private Button button_select_all, button_clean;
	private Mark_Adapter mAdapter;
	private Toast mToast;
	/**
	 * True means the next select-all tap checks every entry; false means it unchecks them all.
	 */
	private boolean Is = true;
	private boolean clean_over = false;
	private CleaneHistory mCleanHistory;
	/**
	 * Stays 0 until a sweep reaches 100%, which is how loadtips tells a first visit from a
	 * finished clean.
	 */
	private long testtime;
	private TextView tip0, tip1;

	private void inital() {
		mCleanHistory = new CleaneHistory(this);
		// The order of these five entries matters: the cleaning thread maps list index 0..4 to
		// cookies, Gmail, Maps, Market and clipboard in exactly this order.
		mmarklistData = new ArrayList<markData>();

		markData tmarkData1 = new markData();
		tmarkData1.title = this.getString(R.string.mark_cleanBrowser);
		tmarkData1.image = getResources().getDrawable(R.drawable.browser);
		tmarkData1.SetChecked(true);
		this.mmarklistData.add(tmarkData1);

		markData tmarkData2 = new markData();
		tmarkData2.title = this.getString(R.string.mark_cleangmailsearch);
		tmarkData2.image = getResources().getDrawable(R.drawable.gmail);
		tmarkData2.SetChecked(true);
		this.mmarklistData.add(tmarkData2);

		markData tmarkData3 = new markData();
		tmarkData3.title = this.getString(R.string.mark_cleangmapsearch);
		tmarkData3.image = getResources().getDrawable(R.drawable.gmaps);
		tmarkData3.SetChecked(true);
		this.mmarklistData.add(tmarkData3);

		markData tmarkData4 = new markData();
		tmarkData4.title = this.getString(R.string.mark_cleanmarketsearch);
		tmarkData4.image = getResources().getDrawable(R.drawable.market);
		tmarkData4.SetChecked(true);
		this.mmarklistData.add(tmarkData4);

		markData tmarkData5 = new markData();
		tmarkData5.title = this.getString(R.string.mark_cleanclipboard);
		tmarkData5.image = getResources().getDrawable(R.drawable.clipboard);
		tmarkData5.SetChecked(true);
		this.mmarklistData.add(tmarkData5);

		mAdapter = new Mark_Adapter(this);
		mAdapter.SetList(mmarklistData);
		setListAdapter(mAdapter);

		button_select_all = (Button) findViewById(R.id.mark_Activity_button_select_all);
		button_clean = (Button) findViewById(R.id.mark_Activity_button_clean);

		button_select_all.setOnClickListener(this);
		button_clean.setOnClickListener(this);
		findViewById(R.id.oneclean_handler).setOnClickListener(this);
		loadLogo();
		loadtips();
	}

	/**
	 * Picks the header and hint text from clean_over and testtime; runs at setup and again when a
	 * sweep ends.
	 */
	private void loadtips() {
		tip0 = (TextView) findViewById(R.id.textView_title);
		tip1 = (TextView) findViewById(R.id.textView_time);
		if (clean_over) {
			tip0.setText(R.string.clean_over);
		} else {
			tip0.setText(R.string.fast_clean);
		}
		if (testtime == 0) {
			tip1.setText(R.string.markclean_tip);
		} else {
			tip1.setText(R.string.markclean_over_tip);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.mark_Activity_button_select_all:

			int Size = mmarklistData.size();
			if (Is) {
				for (int i = 0; i < Size; i++) {
					mmarklistData.get(i).SetChecked(true);
					button_select_all.setText(R.string.CleanUp_Activity_button_select_none);
					Is = false;
				}
			} else if (!Is) {
				for (int i = 0; i < Size; i++) {
					mmarklistData.get(i).SetChecked(false);
					button_select_all.setText(R.string.CleanUp_Activity_button_select_all);
					Is = true;
				}

			}
			mAdapter.notifyDataSetChanged();
			break;

		case R.id.mark_Activity_button_clean:
		case R.id.oneclean_handler:
			// With nothing checked there is no work, so no sweep or progress display starts.
			boolean is = false;
			for (int i = 0; i < mmarklistData.size(); i++) {
				if (mmarklistData.get(i).checked) {
					is = true;
					break;
				}
			}
			if (!is)
				return;
			// Stays disabled until the 100% post re-enables it, so a second tap cannot start a
			// parallel sweep.
			findViewById(R.id.oneclean_handler).setEnabled(false);
			findViewById(R.id.cleanimage).setVisibility(View.GONE);
			TextView textView = (TextView) findViewById(R.id.progress_tip);
			textView.setText("0%");
			textView.setVisibility(View.VISIBLE);

			tip0.setText(R.string.cleaning);
			tip1.setText(R.string.cleaning_waiting);

			// Created on the UI thread, so the posted runnables touch the views there rather than
			// on the worker.
			final Handler handler = new Handler();
			new Thread() {
				@Override
				public void run() {
					// 101 steps of 15 ms take about 1.5 s; entries are cleaned at steps 20, 40,
					// 60, 80 and 100, so index = i / 20 - 1 (step 60 cleans entry 2). Adding an
					// entry means changing the step width so the last one still lands at or before
					// 100.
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
						final int progress = i;
						try {
							sleep(15);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						handler.post(new Runnable() {
							public void run() {

								RoundProgressBar mDialog = (RoundProgressBar) findViewById(R.id.roundbar);
								mDialog.setProgress(progress);

								TextView textView = (TextView) findViewById(R.id.progress_tip);
								textView.setText(progress+"%");

								// Only the final post restores the idle UI and records the finish
								// time; entry 4 is already cleaned by then because step 100 cleans
								// before it posts.
								if (progress == 100) {
									findViewById(R.id.oneclean_handler).setEnabled(true);
									findViewById(R.id.cleanimage).setVisibility(View.VISIBLE);
									textView.setVisibility(View.GONE);
									mDialog.setProgress(0);
									clean_over = true;
									testtime = System.currentTimeMillis();
									loadtips();
									Toast.makeText(Mark_Activity.this, R.string.clean_over, Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}
			}.start();

			break;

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
		inital();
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

	public void ShowToast(int idResouse) {
		mToast = Toast.makeText(this, idResouse, Toast.LENGTH_SHORT);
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
