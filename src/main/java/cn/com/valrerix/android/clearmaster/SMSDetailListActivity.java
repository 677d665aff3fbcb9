/*
 * Queries the SMS content URI for the messages of one thread, oldest first, turns each into a
 * date/body map, and shows them through a SimpleAdapter with a total count. On pause it writes two
 * shared preferences that SMSManageConVersationListActivity reads to decide whether to restore its
 * list and its scroll position. The header logo works as a back button.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.melvono.pengjunwei.tool.SMS.dao.Jun_SMSDAO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages of one conversation, started by SMSManageConVersationListActivity with the extras
 * "threadId", "name" and "position".
 */
public class SMSDetailListActivity extends Activity implements View.OnClickListener {

	/**
	 * The list row this conversation was opened from; -1 when the extra is missing. It is written
	 * back on pause.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_detail_list);
		// A missing threadId gives -1, which the query then matches against thread_id.
		int threadId = getIntent().getIntExtra("threadId", -1);
		position = getIntent().getIntExtra("position", -1);

		findViewById(R.id.headerlayout_logo).setOnClickListener(this);
		ImageView logo = (ImageView) findViewById(R.id.imageview_logo);
		logo.setBackgroundResource(R.drawable.arrow);
		logo.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.textview_logo)).setText(getIntent().getStringExtra("name"));

		List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
		// Without an explicit locale or time zone, dates are formatted with the device defaults.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Cursor cursor = getContentResolver().query(Jun_SMSDAO.SMSAll_Uri,
				new String[] { "date", "body" }, "thread_id=?",
				new String[] { String.valueOf(threadId) }, "date ASC");
		// query can return null; the list then stays empty and the total shows 0.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Map<String, String> message = new HashMap<String, String>();
				// Column 0 is the date in epoch milliseconds and column 1 is the body, following
				// the projection order.
				message.put("date", format.format(new Date(cursor.getLong(0))));
				message.put("body", cursor.getString(1));
				messages.add(message);
			}
			cursor.close();
		}
		((ListView) findViewById(R.id.sms_detail_listview)).setAdapter(new SimpleAdapter(this,
				messages, R.layout.sms_detail_item, new String[] { "date", "body" }, new int[] {
						R.id.sms_detail_item_date, R.id.sms_detail_item_body }));
		((TextView) findViewById(R.id.sms_detail_total)).setText(getString(
				R.string.SmsDetail_ListView_totalMessage, messages.size()));
	}

	/**
	 * Tells the list whether to keep its loaded conversations and scroll back to the row opened.
	 * Written here: after the list's onStop cleared the flag, before its onStart reads it. Kept
	 * only while the shared adapter still holds them (the list's onDestroy empties it).
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// When kept is false (the adapter is null or empty), the stored position is -1 instead of
		// this row.
		boolean kept = SMSManageConVersationListActivity.junSMSAdapter != null
				&& !SMSManageConVersationListActivity.junSMSAdapter.getSmsItems().isEmpty();
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).edit();
		editor.putBoolean(SMSManageConVersationListActivity.PREFERENCE_MYCHANGE, kept);
		editor.putInt(SMSManageConVersationListActivity.PREFERENCE_POSITIONCHANGE,
				kept ? position : -1);
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.headerlayout_logo) {
			finish();
		}
	}
}
