/*
 * Shows a dialog-style list of whitelist paths passed in by the caller. onCreate reads the paths
 * from the intent extras and wraps each one in a CleanUpWhiteListData. It then hands that list to
 * a WhitelistAdapter bound to the ListView. The other lifecycle methods only call super.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ListView;

import cn.com.valrerix.android.clearmaster.adapter.WhitelistAdapter;
import cn.com.valrerix.android.clearmaster.bean.CleanUpWhiteListData;

import java.util.ArrayList;
import java.util.List;

public class Whitelistdailog_Activity extends Activity{

	private List<String> mwhiteString;
	private List<CleanUpWhiteListData> mwhitelist;
	private WhitelistAdapter mWhiteListAdapter;
	private ListView mWhiteListView;
	
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mwhitelist = new ArrayList<CleanUpWhiteListData>();
		// 第一个元素是白名单路径列表
		mwhiteString = (List<String>) getIntent().getExtras().getParcelableArrayList("list").get(0);
		
		// An empty path list gives an empty list view.
		for (int i = 0; i < mwhiteString.size(); i++) {
			CleanUpWhiteListData whitelistdata = new CleanUpWhiteListData();
			whitelistdata.setWhitepath(mwhiteString.get(i));
			Log.i("tag8", mwhiteString.get(i));
			mwhitelist.add(whitelistdata);
		}
		setContentView(R.layout.whitelistdailog_activity);
		
		mWhiteListAdapter = new WhitelistAdapter(this);

		mWhiteListAdapter.SetList(mwhitelist);
		mWhiteListView = (ListView) findViewById(R.id.Whistlist_listView);
		mWhiteListView.setAdapter(mWhiteListAdapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
}
