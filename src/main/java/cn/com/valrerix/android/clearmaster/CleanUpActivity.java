/*
 * Scans for leftover file entries through SoftAnalysis, lists them with check boxes, and deletes
 * either the checked rows or a single tapped row, then updates the count and size lines above the
 * list. Every scan or delete runs as a fresh CleanUpTask, and that task reads the shared mDialog
 * field in each phase to decide what to do, so mDialog is set before the task starts and must stay
 * the same while it runs. Button and row clicks open confirm dialogs whose OK button calls
 * cueDialog. The task disables the oneclean_handler view while it runs, and the refresh button
 * checks that view before starting another scan. The background phase fills mtempSoftListData or
 * mrecordRemoveList, and onPostExecute applies those results to msoftListData on the UI thread.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.adapter.CleanUpAdapter;
import cn.com.valrerix.android.clearmaster.bean.RoundProgressBar;
import cn.com.valrerix.android.clearmaster.bean.SoftData;
import cn.com.valrerix.android.clearmaster.bean.Whitelistdata;
import cn.com.valrerix.android.clearmaster.interface_.UpdateProgress;
import cn.com.valrerix.android.clearmaster.tools.DBWhiteUtils;
import cn.com.valrerix.android.clearmaster.tools.SoftAnalysis;
import cn.com.valrerix.android.util.LogUtil;
import cn.com.valrerix.android.util.NumUtil;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * List screen for leftover files: scans, then deletes either all checked entries or the one
 * tapped. Every operation runs as a CleanUpTask, and mDialog decides which kind it is.
 */
public class CleanUpActivity extends ListActivity implements View.OnClickListener {
	private Button button_select_all, button_refresh, button_clean;
	private SoftAnalysis msoftAnalysis;
	private CleanUpAdapter mcleanUp_Adapter;
	/**
	 * Row last tapped; cleanUpFileOne deletes its files and onPostExecute removes that row.
	 */
	private int mposition = 0;
	private String[] whitelistfilter;
	private TextView cueText;
	/**
	 * Indices of rows deleted by the last multi-row clean, in ascending order; filled in the
	 * background and consumed in onPostExecute.
	 */
	private List<Integer> mrecordRemoveList;
	/**
	 * Result codes returned by doInBackground and switched on in onPostExecute.
	 */
	private final int SCAN_COMPLETE = 0;
	private final int CLEANUP_COMPLETE = 1;

	// 当前的Dialog
	enum Dialog {
		CLEANUPSCAN, CLEANUPCLEAN, ClEANUPONE;
	}

	/**
	 * Entry count and total size left after the last scan or clean, so each clean can report only
	 * what it removed.
	 */
	private int beforeCleanCount;
	private long beforeCleanSize;
	// 描述View
	private TextView titleTip, countTip, sizeTip;
	// 临时集合
	private List<SoftData> mtempSoftListData;
	// List中存储数据
	private List<SoftData> msoftListData = null;
	/**
	 * Starts as CLEANUPSCAN, so the task launched from onCreate performs a scan.
	 */
	private Dialog mDialog = Dialog.CLEANUPSCAN;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cleanup_activity);
		whitelistfilter = getResources().getStringArray(
				R.array.whitelist_filterword);
		MobclickAgent.onError(this);
		button_select_all = (Button) CleanUpActivity.this
				.findViewById(R.id.CleanUp_Activity_button_select_all);
		button_refresh = (Button) CleanUpActivity.this
				.findViewById(R.id.CleanUp_Activity_button_refersh);
		button_clean = (Button) CleanUpActivity.this
				.findViewById(R.id.CleanUp_Activity_button_clean);
		button_select_all.setOnClickListener(this);
		button_refresh.setOnClickListener(this);
		button_clean.setOnClickListener(this);
		cueText = (TextView) CleanUpActivity.this
				.findViewById(R.id.cleanupbox_cuetext);
		cueText.setVisibility(View.GONE);
		mrecordRemoveList = new ArrayList<Integer>();
		msoftAnalysis = new SoftAnalysis(CleanUpActivity.this);

		msoftListData = new ArrayList<SoftData>();
		mcleanUp_Adapter = new CleanUpAdapter(this);
		// The adapter is handed msoftListData; afterwards the code only changes that same list in
		// place and calls notifyDataSetChanged.
		mcleanUp_Adapter.SetList(msoftListData);
		this.setListAdapter(mcleanUp_Adapter);
		// Must run before any task starts, because onPreExecute writes to titleTip and countTip.
		this.loadtips();

		if (msoftAnalysis.isExistSdcard()) {
			cueText.setVisibility(View.GONE);
			new CleanUpTask().execute(0);
		} else {
			// 将标题置为扫描完毕状态
			titleTip.setText(R.string.scan_break);
			cueText.setVisibility(View.VISIBLE);
			cueText.setText(getString(R.string.cleanmaster_nosdcard));
		}
		findViewById(R.id.oneclean_handler).setOnClickListener(this);

		this.loadLogo();
	}

	/**
	 * 初始化描述的TextView
	 */
	private void loadtips() {
		titleTip = (TextView) this.findViewById(R.id.textView_title);
		countTip = (TextView) this.findViewById(R.id.textView_time);
		sizeTip = (TextView) this.findViewById(R.id.textView_info);
	}

	// 上方Logo加载
	public void loadLogo() {
		CleanUpActivity.this.findViewById(R.id.headerlayout_logo)
				.setOnClickListener(this);
		ImageView logo = (ImageView) this
				.findViewById(R.id.imageview_logo);
		logo.setBackgroundResource(R.drawable.arrow);
		logo.setVisibility(View.VISIBLE);
		TextView textview = (TextView) CleanUpActivity.this
				.findViewById(R.id.textview_logo);
		textview.setText(getResources().getText(R.string.CleanUp_title));
		CleanUpActivity.this.findViewById(R.id.action_layout2).setVisibility(
				View.VISIBLE);
		CleanUpActivity.this.findViewById(R.id.action_button2)
				.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key; every other key returns false without reaching
			// the superclass.
			this.finish();
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Stored before the dialog opens, so confirming it deletes this row's files.
		mposition = position;

		int softCount = msoftListData.size();

		String message = getResources().getString(R.string.CleanUp_CueFile);

		// 组装文件显示的字符串
		if (softCount > position) {
			List<String> list = msoftAnalysis.getFilelist(msoftListData.get(
					position).getFilepath());
			int listCount = list.size();
			for (int j = 0; j < listCount; j++) {
				message += (list.get(j) + "\n");
			}
			buildDialog(R.string.DIALOG_TITLE, message,
					R.string.opda_global_ok, R.string.opda_global_cancel,
					Dialog.ClEANUPONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 刷新按钮被点击
		case R.id.CleanUp_Activity_button_refersh:
			// a scan or clean is running until its task enables the clean handler again
			if (!findViewById(R.id.oneclean_handler).isEnabled()) {
				break;
			}
			// The list is cleared here and again in onPreExecute for scan tasks.
			msoftListData.clear();
			// 将弹出的提示进行修改
			mDialog = Dialog.CLEANUPSCAN;
			// 查看SD卡是否存在，如果存在，从数据库中读取
			if (msoftAnalysis.isExistSdcard()) {
				cueText.setVisibility(View.GONE);
				new CleanUpTask().execute(0);
			} else {
				cueText.setVisibility(View.VISIBLE);
				cueText.setText(getString(R.string.cleanmaster_nosdcard));
			}
			break;
		// 顶部按钮被点击到
		case R.id.oneclean_handler:
		case R.id.CleanUp_Activity_button_clean:
			// 清空或者更新文件列表
			int rowCount = msoftListData.size();
			// The loop only has to find one checked row. A selection leads to a CLEANUPCLEAN
			// confirm dialog, while an empty selection shows a dialog that only informs.
			boolean anyChecked = false;
			int checkedCount = 0;
			// 判断是否有被点击到的
			for (int i = 0; i < rowCount; i++) {
				if (msoftListData.get(i).isChecked()) {
					anyChecked = true;
					checkedCount++;
					break;
				}
			}
			if (anyChecked) {
				buildDialog(R.string.CleanUp_DialogCue,
						getString(R.string.CleanUp_CueDialog),
						R.string.opda_global_ok, R.string.opda_global_cancel,
						Dialog.CLEANUPCLEAN);
			} else {
				showQueryDialog(R.string.CleanUp_DialogCue,
						R.string.CleanUp_DialogCUeContent);
			}

			break;

		case R.id.headerlayout_logo:
			this.finish();
			break;
		case R.id.action_button2:
		case R.id.CleanUp_Activity_button_select_all:
			int count = msoftListData.size();
			// selectAllNext toggles between select all and select none. With an empty list the loop body
			// never runs, so neither the label nor selectAllNext changes.
			if (selectAllNext) {
				for (int i = 0; i < count; i++) {
					msoftListData.get(i).setChecked(true);
					button_select_all
							.setText(R.string.CleanUp_Activity_button_select_none);
					selectAllNext = false;
				}
			} else if (selectAllNext == false) {
				for (int i = 0; i < count; i++) {
					msoftListData.get(i).setChecked(false);
					button_select_all
							.setText(R.string.CleanUp_Activity_button_select_all);
					selectAllNext = true;
				}
			}
			// Redraws the check boxes after the flags change.
			mcleanUp_Adapter.notifyDataSetChanged();
			break;
		}

	}

	// 加载在sdcard记录的文件路径
	public void loadList(UpdateProgress updateProgress) {
		// Runs on the background thread. It copies the database, loads the white list with the
		// filter words, then builds the result list while reporting progress. The result goes to
		// mtempSoftListData, not to the adapter's list, which is only merged on the UI thread in
		// onPostExecute.
		msoftAnalysis.copyDB();
		msoftAnalysis.GetWhiteList(whitelistfilter);
		mtempSoftListData = msoftAnalysis.GetCleanUplist(updateProgress);
	}

	/**
	 * 显示查询提示窗口
	 * 
	 * @param title
	 * @param msg
	 */
	private void showQueryDialog(int title, int msg) {
		// The only button has an empty handler, so it just closes the dialog.
		AlertDialog.Builder myBuilder = new AlertDialog.Builder(
				CleanUpActivity.this);
		myBuilder.setTitle(title);
		myBuilder.setMessage(msg);
		myBuilder.setPositiveButton(R.string.CleanUp_DialogSure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * Runs on the background thread and reads msoftListData without changing it. Each checked row
	 * has its path deleted and is added to the white-list database with its path and package name,
	 * and its index is recorded in ascending order. Progress is sent as {total, done}; with 4
	 * rows, after row index 1 it sends {4, 2}, which becomes 50%.
	 */
	private void cleanUpFile(UpdateProgress updateProgress) {
		// 获取list集合的size
		int count = msoftListData.size();
		// 清楚RemoveList集合
		mrecordRemoveList.clear();
		for (int i = 0; i < count; i++) {
			// 如果选定则删除
			if (msoftListData.get(i).isChecked()) {
				// 删除目录
				msoftAnalysis.DeleteFileByPath(msoftListData.get(i)
						.getFilepath());
				// 加入数据库
				Whitelistdata data = new Whitelistdata();
				data.setFilepath(msoftListData.get(i).getFilepath());
				data.setPackagename(msoftListData.get(i).getApkname());
				DBWhiteUtils.Add(CleanUpActivity.this, data);
				// 记录被删除项的位置
				mrecordRemoveList.add(i);
			}
			Integer[] progress = { count, i + 1 };
			updateProgress.updateProgress(progress);
		}
	}

	/**
	 * Deletes only the files of the row at mposition; the row itself is removed later in
	 * onPostExecute.
	 */
	private void cleanUpFileOne(UpdateProgress updateProgress) {

		if (mposition >= 0) {
			msoftAnalysis
					.DeleteFileByPath(msoftListData.get(mposition).getFilepath());

		}

	}

	/**
	 * 写入文件的配置
	 */
	private void writeVersion() {
		// Stores version 1 under the key "version" in the private preferences file
		// "sdcardfileversion"; commit writes it synchronously.
		final String PREFS_NAME = "sdcardfileversion";
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("version", 1);
		editor.commit();
	}

	/**
	 * Builds Dialog.
	 * 
	 * @param title
	 *            the title
	 * @param content
	 *            the content
	 */

	// 上方全部选择
	boolean selectAllNext = true;

	/**
	 * An empty content string leaves out the message, and -1 for either button leaves that button
	 * out. The dialog cannot be cancelled, so the user must pick a button; only the positive
	 * button acts, by passing dialogbase to cueDialog.
	 */
	public void buildDialog(int title, String content, int button1,
			int button2, final Dialog dialogbase) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				CleanUpActivity.this);
		builder.setTitle(title);
		if (!content.equals("")) {
			builder.setMessage(content);
		}
		builder.setCancelable(false);

		if (button1 != -1) {
			builder.setPositiveButton(button1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					cueDialog(dialogbase);

				}

			});
		}

		if (button2 != -1) {
			builder.setNegativeButton(button2, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			});
		}

		builder.show();
	}

	/**
	 * mDialog is set before the task is created because every phase of the task reads it.
	 */
	public void cueDialog(Dialog dialogbase) {
		mDialog = dialogbase;
		new CleanUpTask().execute(0);
	}

	/**
	 * 获取集合中的总数
	 * 
	 * @param datas
	 * @return
	 */
	public long getAllSize(List<SoftData> datas) {
		// Sums softsizelong over the list; a null or empty list gives 0.
		long size = 0;
		if (datas != null) {
			for (SoftData item : datas) {
				size += item.softsizelong;
			}
		}

		return size;
	}

	/**
	 * 扫描清理记录类，继承于AsyncTask 添加新异步扫描线程。
	 */
	private class CleanUpTask extends AsyncTask<Integer, Integer, Integer> {

		// 自定义Dialog
		private RoundProgressBar mProgressBar = (RoundProgressBar) findViewById(R.id.roundbar);

		/**
		 * Turns {total, done} into a whole percentage; {3, 1} gives (int)(33.3) = 33. In
		 * cleanUpFile the total is at least 1 whenever this is called.
		 */
		private UpdateProgress updateProgress = new UpdateProgress() {
			@Override
			public void updateProgress(Object value) {
				Integer[] ints = (Integer[]) value;
				int progress = 0;
				progress = (int) (1.0 * ints[1] / ints[0] * 100);
				publishProgress(progress);
			}
		};

		public CleanUpTask() {

		}

		@Override
		protected void onPreExecute() {
			// A scan clears the visible list first so that old rows are not shown alongside new
			// results. Every task disables oneclean_handler here and re-enables it in
			// onPostExecute.
			if (mDialog == Dialog.CLEANUPSCAN) {
				msoftListData.clear();
				titleTip.setText(R.string.scaning);
				countTip.setText(R.string.scaning_waiting);
			} else {
				titleTip.setText(R.string.cleaning);
				countTip.setText(R.string.cleaning_waiting);
			}
			// 将描述2给藏了
			sizeTip.setVisibility(View.INVISIBLE);
			// 将Button设置为不可点击
			findViewById(R.id.oneclean_handler).setEnabled(false);
			findViewById(R.id.cleanimage).setVisibility(View.GONE);
			TextView textView = (TextView) findViewById(R.id.progress_tip);
			textView.setText("0%");
			textView.setVisibility(View.VISIBLE);
			super.onPreExecute();

		}

		@Override
		protected Integer doInBackground(Integer... params) {
			Integer result = null;
			// 判断当前是什么类型任务，如果是扫描类型，执行scan操作，否则执行clean操作，如果是单项清理操作，则循环发送进度
			if (mDialog == Dialog.CLEANUPSCAN) {
				loadList(updateProgress);
				result = SCAN_COMPLETE;
			} else if (mDialog == Dialog.CLEANUPCLEAN) {
				cleanUpFile(updateProgress);
				result = CLEANUP_COMPLETE;
			} else if (mDialog == Dialog.ClEANUPONE) {
				// A single-row delete shows 100 steps of 30 ms each, about three seconds in total,
				// and performs the real deletion at the step returned by NumUtil.getRandomInt(44,
				// 78).
				int deleteStep = NumUtil.getRandomInt(44, 78);
				for (int i = 1; i <= 100; i++) {
					if (i == deleteStep) {
						cleanUpFileOne(updateProgress);
					}
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						// An interrupt is only logged, and the loop continues.
						e.printStackTrace();
					}
					publishProgress(i);
				}
				result = CLEANUP_COMPLETE;
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread for every published percentage.
			LogUtil.print("app", values[0] + "");
			mProgressBar.setProgress(values[0]);
			TextView textView = (TextView) findViewById(R.id.progress_tip);
			textView.setText(values[0] + "%");
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// 把之前的进度置为0
			publishProgress(0);
			// 重新显示button
			findViewById(R.id.oneclean_handler).setEnabled(true);
			findViewById(R.id.cleanimage).setVisibility(View.VISIBLE);

			findViewById(R.id.progress_tip).setVisibility(View.GONE);
			// 将描述显示
			sizeTip.setVisibility(View.VISIBLE);
			switch (result) {
			case SCAN_COMPLETE:
				// 整理文件数量
				int foundCount = 0;
				long cachesize = 0;
				if (mtempSoftListData != null) {
					foundCount = mtempSoftListData.size();
					for (int i = 0; i < foundCount; i++) {
						msoftListData.add(mtempSoftListData.get(i));
						cachesize += mtempSoftListData.get(i).softsizelong;
					}
				}
				beforeCleanCount = foundCount;
				beforeCleanSize = cachesize;
				titleTip.setText(R.string.scaning_result);
				countTip.setText(getString(R.string.residual_sir, foundCount));
				sizeTip.setText(getString(R.string.residual_cache)
						+ Formatter.formatFileSize(CleanUpActivity.this,
								cachesize));
				mcleanUp_Adapter.notifyDataSetChanged();
				// An empty result shows the no-file message in place of the list.
				if (msoftListData.size() > 0) {
					cueText.setVisibility(View.INVISIBLE);
				} else {
					cueText.setVisibility(View.VISIBLE);
					cueText.setText(getString(R.string.CleanUp_Nofile));
				}
				break;

			case CLEANUP_COMPLETE:
				// 将已删除的项从列表中移除
				if (mDialog == Dialog.CLEANUPCLEAN) {
					int removed = 0;
					for (int i = 0; i < mrecordRemoveList.size(); i++) {
						msoftListData.remove(mrecordRemoveList.get(i) - removed);
						removed++;
					}
				} else if (mDialog == Dialog.ClEANUPONE) {
					// mposition is an int, so this also removes by index.
					msoftListData.remove(mposition);
				}

				titleTip.setText(R.string.clean_over);
				// Cleaned count = baseline minus rows left; 10 before and 7 left reports 3.
				countTip.setText(getString(R.string.clean_sir, beforeCleanCount
						- msoftListData.size()));

				beforeCleanCount = msoftListData.size();
				// 获取剩余文件总大小
				long allsize = getAllSize(msoftListData);
				// Freed size = baseline size minus the size still listed. The baseline is then
				// updated so the next clean reports only its own removals.
				sizeTip.setText(getString(R.string.clean_cachesize)
						+ Formatter.formatFileSize(CleanUpActivity.this,
								(beforeCleanSize - allsize)));
				beforeCleanSize = allsize;
				mcleanUp_Adapter.notifyDataSetChanged();
				if (msoftListData.size() > 0) {
					cueText.setVisibility(View.INVISIBLE);
				} else {
					cueText.setVisibility(View.VISIBLE);
					cueText.setText(getString(R.string.CleanUp_Nofile));
				}
				break;
			}
		}

	}

}
