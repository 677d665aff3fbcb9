/*
 * Shows per-app network traffic. When cached items exist, they are sorted with TrafficComparator
 * and bound directly to the ListView through a new adapter. Otherwise a NetFlowLoadTask is started
 * to produce the data. On resume, the adapter's selected app is looked up by its id, and the list
 * is refreshed when that app is no longer installed.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import cn.com.valrerix.android.clearmaster.adapter.AppNetFlowAdapter;
import cn.com.valrerix.android.clearmaster.data.CacheItemLoader;
import cn.com.valrerix.android.clearmaster.util.ActivityUtils;
import cn.com.valrerix.android.clearmaster.util.TrafficComparator;
import cn.com.valrerix.android.util.GetAppInfoUtils;

import com.umeng.a.f;

import java.util.ArrayList;
import java.util.Collections;

public class AppNetFlowActivity extends Activity {

	AppNetFlowAdapter adapter = null;
	Context context = null;
	boolean destroyed = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.app_netflow_list_screen);

		ActivityUtils.initTitleBar(this);

		ActivityUtils.setTitle(this, R.string.title_netflow_analyze);

		ArrayList cacheList = CacheItemLoader.load(context);
		if (cacheList != null && cacheList.size() > 0) {
			// The list is sorted in place before the adapter sees it, so row order follows
			// TrafficComparator.
			Collections.sort(cacheList, new TrafficComparator());
			adapter = new AppNetFlowAdapter(context, cacheList);
			// The cast requires resultText in app_netflow_list_screen to be a ListView.
			ListView listView = (ListView) findViewById(R.id.resultText);
			listView.setAdapter(adapter);
		} else {
			// On this path the adapter stays null here, so the check in onResume is skipped until
			// something else sets it.
			NetFlowLoadTask loadTask = new NetFlowLoadTask(this);
			loadTask.execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null && adapter.getSelectedApp() != null) {
			// For these items the id, not a package name getter, is what isInstalled receives.
			boolean installed = GetAppInfoUtils.isInstalled(context, adapter.getSelectedApp().getId());
			if (!installed)
				adapter.refresh(adapter.getSelectedApp());
		}
		f.b(this);
	}

}
