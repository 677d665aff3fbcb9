/*
 * Scans the phone's call log into four lists (all calls, incoming, outgoing, missed) and deletes
 * the entries the user checks, with a round progress bar showing the work. onCreate builds the
 * lists and the WrPhoneLog helper, then initialView wires the header, the bottom bar and the type
 * popup and starts the scan on a worker thread. The worker reports progress as {total, done} pairs
 * that are posted to the UI thread, and list rows are also removed by posting, so the shown lists
 * change only on the UI thread. mStatusList records which list the single adapter shows, and both
 * select-all and cleaning act on that list alone.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.adapter.PhoneLog_Adapter;
import cn.com.valrerix.android.clearmaster.bean.PhoneLogdata;
import cn.com.valrerix.android.clearmaster.bean.RoundProgressBar;
import cn.com.valrerix.android.clearmaster.interface_.UpdateProgress;
import cn.com.valrerix.android.clearmaster.popup.ActionPopup;
import cn.com.valrerix.android.clearmaster.popup.PopupMenuItem;
import cn.com.valrerix.android.clearmaster.tools.WrPhoneLog;
import cn.com.valrerix.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Scanning and cleaning both run on a worker thread through run(), and mTaskMode selects which
 * one. Results come back through handler, whose message code is that same mode value.
 */
public class PhoneLog_Activity extends Activity implements Runnable,
		View.OnClickListener {
	private WrPhoneLog mPhoneLog;

	private RoundProgressBar mProgressBar;
	/**
	 * Read by run() to choose the job, so it is set before each thread start: SCAN_TASK in
	 * initialView and CLEAN_TASK on the clean button.
	 */
	private int mTaskMode = 0;
	/**
	 * Holds one of the four list constants below, which also index phoneTypeInfo and match the
	 * popup item positions.
	 */
	private int mStatusList = 0;// 显示列表的标志
	/**
	 * These two values are also the handler message codes, since run() sends mTaskMode as
	 * msg.what.
	 */
	private final int SCAN_TASK = 0;
	private final int CLEAN_TASK = 1;

	private final int ALLPHONE_LIST = 0;
	/**
	 * Each list keeps its own select-all flag, so toggling one list leaves the others' state as it
	 * was.
	 */
	private boolean mAllSelect = false;// 全选标志

	private final int INCOMING_LIST = 1;
	private boolean mInComingSelect = false;// 全选标志

	private final int OUT_LIST = 2;
	private boolean mOutSelect = false;// 全选标志

	private final int MISS_LIST = 3;
	private boolean mMissSelect = false;// 全选标志

	/**
	 * Reset to zero and counted up by cleanData on the worker thread, then read by the handler
	 * once the clean message arrives.
	 */
	private int mClearResult = 0;// 清理的结果

	private ListView mListView;
	/**
	 * One adapter serves all four lists; it stays null until the scan message is handled, and the
	 * popup items and the select button check for that.
	 */
	private PhoneLog_Adapter mAllPhoneLogAdapter;

	/**
	 * Filled by GetLog on the worker thread during the scan, and later shrunk on the UI thread
	 * through removeItem.
	 */
	private List<PhoneLogdata> mAlllist;
	private List<PhoneLogdata> mIncominglist;
	private List<PhoneLogdata> mOutlist;
	private List<PhoneLogdata> mMisslist;

	private TextView mTextView_Title;
	private TextView mTextView_Info;
	private TextView mTextView_NoCache;
	private ImageButton mButton_Select;
	private ImageButton mButton_Type;
	private RelativeLayout mRelativeLayout_Delete;

	private ActionPopup mQuickAction;

	/**
	 * Receives whatever run() sent as the message code: 0 after a scan, 1 after a clean.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case SCAN_TASK:
				mStatusList = ALLPHONE_LIST;
				publishProgress(0);
				findViewById(R.id.oneclean_handler).setEnabled(true);
				findViewById(R.id.cleanimage).setVisibility(View.VISIBLE);
				findViewById(R.id.progress_tip).setVisibility(View.GONE);
				afterTask();
				// The adapter is created only here, after the lists are filled, and it starts on
				// the full list to match mStatusList set above.
				mAllPhoneLogAdapter = new PhoneLog_Adapter(
						PhoneLog_Activity.this, mAlllist);
				mListView.setAdapter(mAllPhoneLogAdapter);
				mTextView_Title.setText(R.string.CacheListActivity_Scan_Result);
				mTextView_Info.setText(String.format(phoneTypeInfo[0],
						mAllPhoneLogAdapter.getCount()));
				if (mAllPhoneLogAdapter.getCount() <= 0) {
					mTextView_NoCache.setVisibility(View.VISIBLE);
				} else {
					mTextView_NoCache.setVisibility(View.GONE);
				}

				break;
			case CLEAN_TASK:
				afterTask();
				// The row removals that removeItem posted were queued on this same handler before
				// this message, so they have already run and the count below is the count after
				// cleaning.
				mAllPhoneLogAdapter.notifyDataSetChanged();
				mTextView_Title.setText(R.string.CacheListActivity_Cleared);
				mTextView_Info.setText(getString(
						R.string.SMSManageConVersationListActivity_CallHistory_Clear,
						mClearResult));
				if (mAllPhoneLogAdapter.getCount() <= 0) {
					mTextView_NoCache.setVisibility(View.VISIBLE);
				} else {
					mTextView_NoCache.setVisibility(View.GONE);
				}
			}
		};
	};

	// converts {total, done} into a percentage for the progress display
	private UpdateProgress updateProgress = new UpdateProgress() {
		@Override
		public void updateProgress(Object value) {
			// The cast to double keeps 10 / 40 from truncating to 0 before the multiply; {40, 10}
			// gives 10.0 / 40 * 100 = 25, and the int cast drops any fraction, so {3, 1} gives 33.
			Integer[] ints = (Integer[]) value;
			int progress = (int) ((double) ints[1] / ints[0] * 100);
			publishProgress(progress);
		}
	};

	/**
	 * Restores the idle bottom bar that beforeTask hid: the progress goes back to 0, the clean
	 * button is enabled again, and the clean image replaces the percent text.
	 */
	public void afterTask() {
		publishProgress(0);
		findViewById(R.id.oneclean_handler).setEnabled(true);
		findViewById(R.id.cleanimage).setVisibility(View.VISIBLE);
		findViewById(R.id.progress_tip).setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonelog_activity);
		initialData();
		initialView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Can be called from the worker thread because the view updates are posted to the handler;
	 * only the first value is used, both for the bar position and for the percent text.
	 */
	protected void publishProgress(final Integer... values) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				LogUtil.print("app", "" + String.valueOf(values[0]));
				mProgressBar.setProgress(values[0]);
				TextView tip = (TextView) findViewById(R.id.progress_tip);
				tip.setText(String.valueOf(values[0]) + "%");

			}
		});
	}

	@Override
	public void run() {
		// Each branch sends the mode as the message code only after the blocking work returns, so
		// the handler sees the finished lists.
		if (mTaskMode == SCAN_TASK) {
			mPhoneLog.GetLog(mAlllist, mIncominglist, mOutlist, mMisslist,
					updateProgress);
			handler.sendEmptyMessage(mTaskMode);
		} else if (mTaskMode == CLEAN_TASK) {
			cleanData();
			handler.sendEmptyMessage(mTaskMode);
		}
	}

	/**
	 * Disabling the clean button keeps a second clean thread from starting until afterTask enables
	 * it again.
	 */
	public void beforeTask() {
		findViewById(R.id.oneclean_handler).setEnabled(false);
		findViewById(R.id.cleanimage).setVisibility(View.GONE);

		TextView tip = (TextView) findViewById(R.id.progress_tip);
		tip.setText("0%");
		tip.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oneclean_handler:
			// The mode has to be set before the thread starts, because run() reads it to pick the
			// clean branch.
			mTaskMode = CLEAN_TASK;
			mTextView_Title.setText(R.string.cleaning);
			mTextView_Info.setText(R.string.cleaning_waiting);
			beforeTask();
			Thread thread = new Thread(PhoneLog_Activity.this);
			thread.start();
			break;

		case R.id.headerlayout_logo:
			this.finish();
			break;

		case R.id.action_button1:
			mQuickAction.show();
			break;

		case R.id.action_button2:
			// the lists are filled by the scan's thread; there is nothing to select before it ends
			if (mAllPhoneLogAdapter == null) {
				break;
			}
			// Each press flips the flag of the shown list: with the flag false every row is
			// checked and the flag turns true, and the next press unchecks every row.
			switch (mStatusList) {
			case ALLPHONE_LIST:
				for (int i = 0; i < mAlllist.size(); i++) {
					mAlllist.get(i).setCheck(!mAllSelect);
				}
				mAllSelect = mAllSelect ? false : true;
				break;
			case INCOMING_LIST:
				for (int i = 0; i < mIncominglist.size(); i++) {
					mIncominglist.get(i).setCheck(!mInComingSelect);
				}
				mInComingSelect = mInComingSelect ? false : true;
				break;
			case OUT_LIST:
				for (int i = 0; i < mOutlist.size(); i++) {
					mOutlist.get(i).setCheck(!mOutSelect);
				}
				mOutSelect = mOutSelect ? false : true;
				break;
			case MISS_LIST:
				for (int i = 0; i < mMisslist.size(); i++) {
					mMisslist.get(i).setCheck(!mMissSelect);
				}
				mMissSelect = mMissSelect ? false : true;
				break;
			}

			mAllPhoneLogAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Format strings from R.array.phonelog_type_info, indexed by the list constants and filled in
	 * with the shown row count.
	 */
	private String[] phoneTypeInfo;

	private void initialView() {
		// initLogo has to run first, because it looks up mTextView_Title and mTextView_Info, which
		// are set a few steps below.
		initLogo();

		phoneTypeInfo = getResources().getStringArray(
				R.array.phonelog_type_info);

		// Set before the thread starts so run() takes the scan branch.
		mTaskMode = SCAN_TASK;
		mListView = (ListView) findViewById(R.id.PhoneLog_listView);

		mProgressBar = (RoundProgressBar) findViewById(R.id.roundbar);
		beforeTask();

		mTextView_Title.setText(R.string.CacheListActivity_Scaning);
		mTextView_Info.setText(R.string.scaning_waiting);
		// Looked up before the thread starts, so it is ready when the handler shows or hides it.
		mTextView_NoCache = (TextView) findViewById(R.id.textView_no_Cache);
		Thread thread = new Thread(PhoneLog_Activity.this);
		thread.start();
	}

	private void initLogo() {

		findViewById(R.id.headerlayout_logo).setOnClickListener(this);
		View headerView = findViewById(R.id.PhoneLog_Activity_headLayout);
		final ImageView logo = (ImageView) headerView
				.findViewById(R.id.imageview_logo);
		logo.setBackgroundResource(R.drawable.arrow);
		logo.setVisibility(View.VISIBLE);
		TextView titleView = (TextView) headerView
				.findViewById(R.id.textview_logo);
		titleView.setText(R.string.communicate_clear);

		headerView.findViewById(R.id.action_layout1).setVisibility(
				View.VISIBLE);
		headerView.findViewById(R.id.action_layout2).setVisibility(
				View.VISIBLE);

		mButton_Select = (ImageButton) headerView
				.findViewById(R.id.action_button2);
		mButton_Type = (ImageButton) headerView
				.findViewById(R.id.action_button1);

		View bottomView = findViewById(R.id.PhoneLog_Activity_titleLayout);
		mRelativeLayout_Delete = (RelativeLayout) bottomView
				.findViewById(R.id.oneclean_handler);
		mButton_Select.setOnClickListener(this);
		mButton_Type.setOnClickListener(this);
		mRelativeLayout_Delete.setOnClickListener(this);

		mTextView_Title = (TextView) bottomView
				.findViewById(R.id.textView_title);
		mTextView_Info = (TextView) bottomView
				.findViewById(R.id.textView_time);

		// add quickaction items
		mQuickAction = new ActionPopup(mButton_Type);
		// Item i of R.array.phonelog_type selects the list whose constant equals i, so the array
		// order must be all, incoming, outgoing, missed; an item past the fourth matches no case
		// and keeps the shown list, but it still refreshes the title and info.
		String[] actionNames = getResources().getStringArray(
				R.array.phonelog_type);
		for (int i = 0, n = actionNames.length; i < n; i++) {
			// Copied into a final local so each listener keeps its own index.
			final int position = i;
			PopupMenuItem actionItem = new PopupMenuItem();
			actionItem.setTitle(actionNames[i]);
			actionItem.setListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// no list is shown before the scan ends
					if (mAllPhoneLogAdapter == null) {
						mQuickAction.dismiss();
						return;
					}
					switch (position) {
					case ALLPHONE_LIST:
						mStatusList = ALLPHONE_LIST;
						mAllPhoneLogAdapter.setList(mAlllist);
						mAllPhoneLogAdapter.notifyDataSetChanged();
						break;
					case INCOMING_LIST:
						mStatusList = INCOMING_LIST;
						mAllPhoneLogAdapter.setList(mIncominglist);
						mAllPhoneLogAdapter.notifyDataSetChanged();
						break;
					case OUT_LIST:
						mStatusList = OUT_LIST;
						mAllPhoneLogAdapter.setList(mOutlist);
						mAllPhoneLogAdapter.notifyDataSetChanged();
						break;
					case MISS_LIST:
						mStatusList = MISS_LIST;
						mAllPhoneLogAdapter.setList(mMisslist);
						mAllPhoneLogAdapter.notifyDataSetChanged();
						break;
					}

					mTextView_Title
							.setText(R.string.CacheListActivity_Scan_Result);
					mTextView_Info.setText(String.format(
							phoneTypeInfo[mStatusList],
							mAllPhoneLogAdapter.getCount()));
					mQuickAction.dismiss();

				}
			});
			mQuickAction.addItem(actionItem);
		}
	}

	/**
	 * Runs before initialView so the lists and WrPhoneLog exist before the scan thread starts.
	 */
	private void initialData() {
		mAlllist = new ArrayList<PhoneLogdata>();
		mIncominglist = new ArrayList<PhoneLogdata>();
		mOutlist = new ArrayList<PhoneLogdata>();
		mMisslist = new ArrayList<PhoneLogdata>();
		mPhoneLog = new WrPhoneLog(this);
	}

	/**
	 * Runs on the worker thread and handles only the list shown. Each checked entry is deleted
	 * from the call log by id and, through removeItem, dropped from the shown list and from the
	 * matching companion list. mClearResult counts the deleted entries.
	 */
	private void cleanData() {
		mClearResult = 0;
		// the list shown when the clean started; switching lists meanwhile cleans no other one
		int shownList = this.mStatusList;
		// the loops walk copies; the lists on screen lose their rows on the UI thread
		List<PhoneLogdata> allList = new ArrayList<PhoneLogdata>(this.mAlllist);
		List<PhoneLogdata> incomingList = new ArrayList<PhoneLogdata>(this.mIncominglist);
		List<PhoneLogdata> outList = new ArrayList<PhoneLogdata>(this.mOutlist);
		List<PhoneLogdata> missList = new ArrayList<PhoneLogdata>(this.mMisslist);
		// Only one of these four blocks runs, chosen by shownList.
		if (shownList == ALLPHONE_LIST) {
			for (int i = 0; i < allList.size(); i++) {
				// count is taken before any removal in this pass, and after a removal i is stepped
				// back so the next pass rereads the same index; for three rows with only the first
				// checked, the first pass reports {3, 0}, or 0%, and the next reports {2, 1}, or
				// 50%.
				int count = allList.size();
				if (allList.get(i).isCheck()) {
					// Log type 1 is incoming, 2 is outgoing and 3 is missed. Any other type is
					// removed only from allList and the call log. A non-numeric type throws
					// NumberFormatException.
					if (Integer.parseInt(allList.get(i).getLogtype()) == 1) {// 来电记录
						// Matches by log id while ignoring case and removes only the first match
						// from the companion list; the copy incomingList is left as it is.
						for (int j = 0; j < incomingList.size(); j++) {
							if (allList.get(i).getLogid()
									.equalsIgnoreCase(
											incomingList.get(j).getLogid())) {
								final List<PhoneLogdata> list = this.mIncominglist;
								final PhoneLogdata item = incomingList.get(j);
								removeItem(list, item);
								break;
							}
						}
					} else if (Integer.parseInt(allList.get(i).getLogtype()) == 2) {// 拨打记录
						for (int j = 0; j < outList.size(); j++) {
							if (allList.get(i).getLogid()
									.equalsIgnoreCase(
											outList.get(j).getLogid())) {
								final List<PhoneLogdata> list = this.mOutlist;
								final PhoneLogdata item = outList.get(j);
								removeItem(list, item);
								break;
							}
						}
					} else if (Integer.parseInt(allList.get(i).getLogtype()) == 3) {// 未接电话
						for (int j = 0; j < missList.size(); j++) {
							if (allList.get(i).getLogid()
									.equalsIgnoreCase(
											missList.get(j).getLogid())) {
								final List<PhoneLogdata> list = this.mMisslist;
								final PhoneLogdata item = missList.get(j);
								removeItem(list, item);
								break;
							}
						}
					}
					// The entry is taken out of the call log, then out of mAlllist by a posted
					// removal, and then out of the copy so the loop moves on.
					mPhoneLog.DeleteCallByID(allList.get(i).getLogid());
					removeItem(this.mAlllist, allList.get(i));
					allList.remove(i);
					i--;
					mClearResult++;
				}

				updateProgress.updateProgress(new Integer[] { count, i + 1 });
			}

		}
		if (shownList == INCOMING_LIST) {
			for (int i = 0; i < incomingList.size(); i++) {
				int count = incomingList.size();
				if (incomingList.get(i).isCheck()) {
					// The first entry in allList with the same log id, ignoring case, is dropped
					// from mAlllist, so the full list keeps step with the one being cleaned.
					for (int j = 0; j < allList.size(); j++) {
						if (allList.get(j).getLogid()
								.equalsIgnoreCase(incomingList.get(i).getLogid())) {
							final List<PhoneLogdata> list = this.mAlllist;
							final PhoneLogdata item = allList.get(j);
							removeItem(list, item);
							break;
						}
					}
					mPhoneLog.DeleteCallByID(incomingList.get(i).getLogid());
					removeItem(this.mIncominglist, incomingList.get(i));
					incomingList.remove(i);
					i--;
					mClearResult++;
				}

				updateProgress.updateProgress(new Integer[] { count, i + 1 });
			}

		}
		if (shownList == OUT_LIST) {
			for (int i = 0; i < outList.size(); i++) {
				int count = outList.size();
				if (outList.get(i).isCheck()) {
					for (int j = 0; j < allList.size(); j++) {
						if (allList.get(j).getLogid()
								.equalsIgnoreCase(outList.get(i).getLogid())) {
							final List<PhoneLogdata> list = this.mAlllist;
							final PhoneLogdata item = allList.get(j);
							removeItem(list, item);
							break;
						}
					}
					mPhoneLog.DeleteCallByID(outList.get(i).getLogid());
					removeItem(this.mOutlist, outList.get(i));
					outList.remove(i);
					i--;
					mClearResult++;
				}

				updateProgress.updateProgress(new Integer[] { count, i + 1 });
			}
		}

		if (shownList == MISS_LIST) {
			for (int i = 0; i < missList.size(); i++) {
				int count = missList.size();
				if (missList.get(i).isCheck()) {
					for (int j = 0; j < allList.size(); j++) {
						if (allList.get(j).getLogid()
								.equalsIgnoreCase(missList.get(i).getLogid())) {
							final List<PhoneLogdata> list = this.mAlllist;
							final PhoneLogdata item = allList.get(j);
							removeItem(list, item);
							break;
						}
					}
					mPhoneLog.DeleteCallByID(missList.get(i).getLogid());
					removeItem(this.mMisslist, missList.get(i));
					missList.remove(i);
					i--;
					mClearResult++;
				}

				updateProgress.updateProgress(new Integer[] { count, i + 1 });
			}
		}

	}

	/**
	 * Posts the removal so the list behind the adapter changes only on the UI thread;
	 * List.remove(Object) drops the first element equal to item and changes nothing if none is
	 * found. It relies on mAllPhoneLogAdapter, which is set once the scan message has been
	 * handled.
	 */
	public void removeItem(final List<PhoneLogdata> list,
			final PhoneLogdata item) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				list.remove(item);
				mAllPhoneLogAdapter.notifyDataSetChanged();
			}
		});

	}

}
