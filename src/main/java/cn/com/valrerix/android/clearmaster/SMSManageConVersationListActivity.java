/*
 * Lists the phone's SMS conversations grouped by thread, lets the user filter them by type, select
 * them and delete the checked ones. Each onStart runs SMSTask, which queries the SMS provider on a
 * worker thread and publishes each conversation into the static shared adapter while a round
 * progress bar shows the percentage; its onPostExecute attaches the adapter and registers the
 * click handlers. The clear button asks for confirmation, then SMSDeleteTask deletes the checked
 * threads and removes them from the adapter on the UI thread. The "changed" and "position"
 * preferences decide whether a restart reuses the cached list and where to scroll, and onStop
 * resets both and cancels the scan.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melvono.pengjunwei.tool.SMS.Jun_Conversation;
import cn.com.melvono.pengjunwei.tool.SMS.dao.Jun_SMSDAO;
import cn.com.valrerix.android.clearmaster.adapter.Jun_SMSAdapter;
import cn.com.valrerix.android.clearmaster.bean.RoundProgressBar;
import cn.com.valrerix.android.clearmaster.popup.ActionPopup;
import cn.com.valrerix.android.clearmaster.popup.PopupMenuItem;
import cn.com.valrerix.android.clearmaster.tools.VMRuntimeUtil;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SMSManageConVersationListActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Minimum VM heap size in bytes passed to VMRuntimeUtil in onCreate; 6291456 is 6 × 1024 ×
	 * 1024.
	 */
	private static final int MIN_HEAP_SIZE = 6291456;
	/**
	 * onStop writes false under this key; SMSTask reuses the cached adapter only when it reads
	 * true here.
	 */
	public static final String PREFERENCE_MYCHANGE = "changed";
	/**
	 * Saved list position restored after a scan; -1, written by onStop and used as the default,
	 * means no position to restore.
	 */
	public static final String PREFERENCE_POSITIONCHANGE = "position";
	/**
	 * Both flags are set in SMSTask.onPreExecute on the UI thread, and isFirstStart is then read
	 * by doInBackground on a worker thread.
	 */
	private volatile boolean isFirstStart = false;
	private volatile boolean isMyChanged = false;

	/**
	 * Passed to SMSTask.execute, but doInBackground never reads its parameters.
	 */
	private static final int MSG_ONCREATE = 0x80;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted by
	 * updateProgressBar from the worker thread run on the UI thread.
	 */
	private Handler handler = new Handler();
	private ListView listView_messageConversationList;
	/**
	 * Static, so it outlives this activity instance; onDestroy empties it but keeps the object,
	 * and a later SMSTask either reuses it or refills it.
	 */
	public static Jun_SMSAdapter junSMSAdapter;
	private RelativeLayout mRelativeLayout_clear;
	private TextView mTextView_TitleInfo;
	private TextView mTextView_SMSTotalInfo;
	private TextView mTextView_ConverSationTotalInfo;
	private TextView mTextView_noCache;
	private SMSTask smsTask;

	private Activity mActivity;
	private ImageButton mButton_Select;
	private ImageButton mButton_Type;

	private ActionPopup mQuickAction;

	private String[] mType_Infos;

	private SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_conversation);
		mActivity = this;
		VMRuntimeUtil.setMinimumVMHeapSize(MIN_HEAP_SIZE);
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		findViewById(R.id.headerlayout_logo).setOnClickListener(this);
		buildView();

	}

	@Override
	protected void onStop() {
		// Resetting the flag and position here means the next onStart does a full rescan unless
		// the flag is set to true again before then.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(SMSManageConVersationListActivity.PREFERENCE_MYCHANGE,
				false);
		editor.putInt(SMSManageConVersationListActivity.PREFERENCE_POSITIONCHANGE, -1); 
		// A cancelled task skips onPostExecute, so the list stays invisible and addEvent is not
		// run for that scan.
		smsTask.cancel(true);
		editor.commit();

		super.onStop();
	}

	@Override
	protected void onStart() {

		// A new task is built on each start because an AsyncTask instance can execute only once.
		smsTask = new SMSTask();
		smsTask.execute(MSG_ONCREATE);

		super.onStart();
	}

	@Override
	protected void onDestroy() {
		if (junSMSAdapter != null) {
			junSMSAdapter.clear();
		}
		super.onDestroy();
	}

	private void buildView() {
		initLogo();
		listView_messageConversationList = (ListView) findViewById(R.id.listView_MesageConversation);
		mTextView_noCache = (TextView) findViewById(R.id.textView_no_Cache);

	}

	private void initLogo() {
		View logoView = findViewById(R.id.main_head);
		logoView.findViewById(R.id.action_layout1).setVisibility(View.VISIBLE);
		logoView.findViewById(R.id.action_layout2).setVisibility(View.VISIBLE);

		ImageView imageView_logo = (ImageView) logoView
				.findViewById(R.id.imageview_logo);
		imageView_logo.setVisibility(View.VISIBLE);
		imageView_logo.setBackgroundResource(R.drawable.arrow);

		TextView textView_header = (TextView) findViewById(R.id.textview_logo);
		textView_header.setText(R.string.communicate_clear);

		mButton_Select = (ImageButton) logoView
				.findViewById(R.id.action_button2);
		mButton_Type = (ImageButton) logoView.findViewById(R.id.action_button1);

		View mainView = findViewById(R.id.SMSConversation_titleLayout);
		mTextView_TitleInfo = (TextView) mainView
				.findViewById(R.id.textView_title);
		mTextView_ConverSationTotalInfo = (TextView) mainView
				.findViewById(R.id.textView_time);
		mTextView_SMSTotalInfo = (TextView) mainView
				.findViewById(R.id.textView_info);
		mRelativeLayout_clear = (RelativeLayout) mainView
				.findViewById(R.id.oneclean_handler);

		mQuickAction = new ActionPopup(mButton_Type);

		String[] itemTypes = getResources().getStringArray(
				R.array.CacheListActivity_SMSTypes);
		mType_Infos = getResources().getStringArray(
				R.array.Main_SMSType_Info);
		PopupMenuItem actionItem;

		// The same index selects the label in itemTypes and the format in mType_Infos, so
		// mType_Infos needs at least as many entries as itemTypes.
		for (int i = 0, n = itemTypes.length; i < n; i++) {
			final int position = i;
			actionItem = new PopupMenuItem();
			actionItem.setTitle(itemTypes[i]);
			actionItem.setListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The adapter filters its rows by the chosen type; the header then shows that
					// type's format filled with the filtered conversation count.
					junSMSAdapter.setType(position);
					junSMSAdapter.notifyDataSetChanged();
					
					mTextView_ConverSationTotalInfo.setText(String.format(
							mType_Infos[position],junSMSAdapter.getCount()));
					mTextView_SMSTotalInfo.setText(getString(R.string.SMSManageConVersationListActivity_SMS_Num,junSMSAdapter.getMessageCount()));
					mQuickAction.dismiss();
				}

			});
			mQuickAction.addItem(actionItem);
		}

	}

	/**
	 * Called from SMSTask.onPostExecute, so the buttons and rows react only after a scan has set
	 * up junSMSAdapter; calling it again just replaces the same listeners.
	 */
	private void addEvent() {
		mRelativeLayout_clear.setOnClickListener(this);
		mButton_Select.setOnClickListener(this);
		mButton_Type.setOnClickListener(this);
		listView_messageConversationList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						// The detail screen receives the thread id, the contact name and the row
						// position of the tapped conversation.
						Intent intent = new Intent(
								SMSManageConVersationListActivity.this,
								SMSDetailListActivity.class);

						int threadId = junSMSAdapter
								.getConversationId(position);
						String name = junSMSAdapter
								.getConversationPersonName(position);
						intent.putExtra("threadId", threadId);
						intent.putExtra("name", name);
						intent.putExtra("position", position);

						startActivity(intent);
					}
				});
	}

	/**
	 * Can be called from any thread. The percentage uses double arithmetic, so progress 3 of total
	 * 8 gives 37.5, truncated to 37, where integer division would give 0.
	 */
	public void updateProgressBar(final int progress, final int total) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				RoundProgressBar progressBar = (RoundProgressBar) findViewById(R.id.roundbar);
				int percent = (int) (progress * 1.0 / total * 100);
				progressBar.setProgress(percent);
				TextView textView = (TextView) findViewById(R.id.progress_tip);
				textView.setText(new StringBuilder(String.valueOf(percent))
						.append("%").toString());
			}
		});

	}

	/**
	 * Undoes beforeTask: re-enables the clear button, shows its icon again, hides the percentage
	 * and resets the bar to 0.
	 */
	public void afterTask() {
		findViewById(R.id.oneclean_handler).setEnabled(true);
		findViewById(R.id.cleanimage).setVisibility(View.VISIBLE);
		findViewById(R.id.progress_tip).setVisibility(View.GONE);
		((RoundProgressBar) findViewById(R.id.roundbar)).setProgress(0);
	}

	/**
	 * Disables the clear button while a scan or delete runs, so a second delete cannot start
	 * meanwhile.
	 */
	public void beforeTask() {
		findViewById(R.id.oneclean_handler).setEnabled(false);
		findViewById(R.id.cleanimage).setVisibility(View.GONE);
		TextView textView = (TextView) findViewById(R.id.progress_tip);
		textView.setText("0%");
		textView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	private AlertDialog.Builder builder;
	private AlertDialog alertDialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oneclean_handler:
			// With nothing checked, only a toast is shown and no dialog opens.
			if (!junSMSAdapter.isSelected()) {
				Toast.makeText(this,
						R.string.NO_CONVERSATION_SELECTED,
						Toast.LENGTH_SHORT).show();
				break;
			} 
				builder = new AlertDialog.Builder(this);
				alertDialog = builder
						.setTitle(R.string.DIALOG_TITLE)
						.setMessage(R.string.DELETE_CONVERSATION_CONFIRM)
						.setPositiveButton(R.string.opda_global_ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The delete runs only from the positive button; the
										// negative button has no listener and just closes the
										// dialog.
										new SMSDeleteTask()
												.execute(0);
									}
								})
						.setNegativeButton(R.string.opda_global_back,
								null)
						.create();
				alertDialog.show();				 
			break;
		case R.id.headerlayout_logo:
			finish();
			break;
		case R.id.action_button1:
			mQuickAction.show();
			break;
		case R.id.action_button2:
			// Toggles: if any conversation is selected, all are deselected; otherwise all are
			// selected.
			if(junSMSAdapter.isSelected()){
				junSMSAdapter.deSelectAll();
			}else{
				junSMSAdapter.selectAll();
			}
			break;
		}
	}

	/**
	 * Deletes every checked conversation from the SMS store, removes it from the adapter and
	 * counts the deleted threads and messages for the summary.
	 */
	private class SMSDeleteTask extends
			AsyncTask<Integer, Jun_Conversation, List<Jun_Conversation>> {

		private int deletedConversations;
		private int deletedMessages;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			beforeTask();

			mTextView_TitleInfo.setText(R.string.CacheListActivity_Clearing);
			mTextView_ConverSationTotalInfo
					.setText(R.string.CacheListActivity_Clearing_tip);
			mTextView_SMSTotalInfo.setText("");
			deletedMessages = 0;
			deletedConversations = 0;
		}

		@Override
		protected List<Jun_Conversation> doInBackground(Integer... params) {
			List<Jun_Conversation> conversations  = junSMSAdapter.getSmsItems();
			int size = conversations.size();
			// Walks from the last index down to 0, and the progress counts up: with size 5, i = 4
			// reports 1/5 (20%) and i = 0 reports 5/5 (100%).
			for (int i = size-1; i >=0; i--) {
				updateProgressBar(size - i, size);
				Jun_Conversation junConversation = conversations.get(i);
				if (junConversation.isChecked()) {
					
					Jun_SMSDAO.deleteConversationByThreadId(mActivity,
							junConversation.getId());
					// Hands the deleted conversation to onProgressUpdate on the UI thread, where
					// it leaves the adapter; the message total adds that thread's message count.
					publishProgress(junConversation);
					deletedConversations++;
					deletedMessages += junConversation.getCount();
				}
			}

			// The result is unused; onPostExecute reports from the two counters.
			return null;
		}

		@Override
		protected void onProgressUpdate(Jun_Conversation... values) {
			Jun_Conversation junConversation = values[0];
			junSMSAdapter.deleteConversation(junConversation);
		}

		@Override
		protected void onPostExecute(List<Jun_Conversation> result) {
			afterTask();

			junSMSAdapter.notifyDataSetChanged();
			mTextView_TitleInfo.setText(R.string.CacheListActivity_Cleared);
			mTextView_ConverSationTotalInfo.setText(getString(R.string.SMSManageConVersationListActivity_Conversation_cleared_info,deletedConversations,deletedMessages));

			junSMSAdapter.getCount();
			super.onPostExecute(result);
		}

	}

	/**
	 * Static running total of conversations published by SMSTask; it is reset to 0 only on a full
	 * rescan, so a reused list keeps the previous total in the header.
	 */
	private static int conversationCount;

	private class SMSTask extends
			AsyncTask<Integer, Jun_Conversation, List<Jun_Conversation>> {

		@Override
		protected void onPreExecute() {

			beforeTask();

			listView_messageConversationList.setVisibility(View.INVISIBLE);
			isMyChanged = preferences.getBoolean(PREFERENCE_MYCHANGE,false);
			// A full rescan happens when no adapter exists yet, the "changed" flag is false or this
			// instance's list does not show the adapter (a new instance after onDestroy cleared it).
			// onStop writes false, so the cached list is reused only if the flag was set to true
			// after the last onStop.
			isFirstStart = junSMSAdapter == null || !isMyChanged
					|| listView_messageConversationList.getAdapter() != junSMSAdapter;
			// The existing adapter is emptied rather than replaced, so the static reference and
			// any list already bound to it keep the same object.
			if (isFirstStart) {
				if (junSMSAdapter != null) {
					junSMSAdapter.clear();
				} else {
					junSMSAdapter = new Jun_SMSAdapter(
							SMSManageConVersationListActivity.this,
							new ArrayList<Jun_Conversation>());
				}
				conversationCount = 0;
			}

			mTextView_TitleInfo.setText(R.string.CacheListActivity_Scaning);
			mTextView_SMSTotalInfo.setText("");
			mTextView_ConverSationTotalInfo.setText("");
			mTextView_noCache.setVisibility(View.GONE);

			super.onPreExecute();
		}

		@Override
		protected List<Jun_Conversation> doInBackground(Integer... params) {
			List<Jun_Conversation> conversations = null;
			// When the cached list is reused, no query runs and null is returned; the adapter
			// keeps its items.
			if (isFirstStart) {
				// closes the provider's WHERE clause to group the messages by thread
				String where = "0==0) group by (thread_id";
				// COUNT(*) with the group-by gives the number of messages in each thread; the
				// columns are read back by index 0 to 3 in this order.
				String[] projection = new String[] { "thread_id", "address",
						"person", "COUNT(*) AS COUNT" };

				Cursor cursor = getContentResolver().query(
						Jun_SMSDAO.SMSAll_Uri, projection, where, null,
						"thread_id ASC");

				if (cursor != null) {
					String threadId, address, person, messageCount;
					// moveToNext only checks for at least one row; the loop then uses
					// moveToPosition(i), so the first row is still read. With no rows,
					// conversations stays null.
					if (cursor.moveToNext()) {
						conversations = new ArrayList<Jun_Conversation>();
						Jun_Conversation junConversation = null;
						int count = cursor.getCount();
						for (int i = 0; i < count; i++) {
							// Reports i + 1 of count before reading the row; with 4 rows the bar
							// shows 25, 50, 75 and 100.
							updateProgressBar(i + 1, count);

							cursor.moveToPosition(i);
							threadId = cursor.getString(0);
							address = cursor.getString(1);
							person = cursor.getString(2);
							messageCount = cursor.getString(3);
							// One object is reused across rows that are skipped; a new one is made
							// only after the previous one was added.
							if (junConversation == null) {
								junConversation = new Jun_Conversation();
							}
							// Only rows with both a thread id and an address become list entries;
							// rows missing either are dropped without changing the count.
							if (threadId != null) {
								junConversation.setId(Integer.parseInt(threadId));
								if (address != null) {
									junConversation.setAddress(address);
									if (person != null) {
										junConversation.setPerson(person);
									}
									if (messageCount != null) {
										junConversation.setCount(Integer
												.parseInt(messageCount));
									}
									// The conversation returned by findRealNameInOther is the one
									// published and stored, so it may be a different object from
									// the one filled above.
									junConversation = Jun_SMSDAO
											.findRealNameInOther(SMSManageConVersationListActivity.this,
													junConversation);
									publishProgress(junConversation);

									conversations.add(junConversation);
									junConversation = null;
								}
							}
						}
					}
					cursor.close();
				}
			}

			return conversations;
		}

		@Override
		protected void onProgressUpdate(Jun_Conversation... values) {
			// Runs on the UI thread once per published conversation, so the header count and
			// message total grow as the scan proceeds.
			conversationCount++;
			Jun_Conversation junConversation = values[0];
			junSMSAdapter.add(junConversation);
			mTextView_ConverSationTotalInfo.setText(String.format(
					mType_Infos[0],conversationCount));

			mTextView_SMSTotalInfo.setText(getString(R.string.SMSManageConVersationListActivity_SMS_Num,junSMSAdapter.getMessageCount()));

		}

		@Override
		protected void onPostExecute(List<Jun_Conversation> result) {
			afterTask();

			// The adapter is attached only after a full rescan; when reused, the list already
			// shows it.
			if (isFirstStart) {
				listView_messageConversationList.setAdapter(junSMSAdapter);
			}
			listView_messageConversationList.setVisibility(View.VISIBLE);
			
			// The saved position is restored only when the cached list was reused and the position
			// is 0 or more.
			if (isMyChanged) {
				int position = preferences.getInt(PREFERENCE_POSITIONCHANGE, -1);
				if(position >=0){
					listView_messageConversationList.setSelection(position);
				}
			}

			junSMSAdapter.refresh();
			// The empty message is shown after refresh, based on the adapter's full item list.
			if (junSMSAdapter.getSmsItems().isEmpty()) {
				mTextView_noCache.setVisibility(View.VISIBLE);
			}
			mTextView_TitleInfo.setText(R.string.CacheListActivity_Scan_Result);
			mTextView_ConverSationTotalInfo.setText(String.format(
					mType_Infos[0], conversationCount));

			mTextView_SMSTotalInfo.setText(getString(R.string.SMSManageConVersationListActivity_SMS_Num,junSMSAdapter.getMessageCount()));
			// Registers the handlers at the end of each finished scan.
			addEvent();
			super.onPostExecute(result);
		}

	}

	private String getSMSInfo() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(getString(
				R.string.SmsConversation_ListView_totalConversation,
				junSMSAdapter.getCount())).append("\t");
		sBuilder.append(getString(
				R.string.SmsDetail_ListView_totalMessage,
				junSMSAdapter.getMessageCount()));
		return sBuilder.toString();
	}

}
