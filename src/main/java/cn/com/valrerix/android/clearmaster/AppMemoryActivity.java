/*
 * Shows the memory analysis screen. onCreate sets the layout, title bar and title, loads the saved
 * app list and starts a MemoryLoadTask with that list. When the list is null or empty, the task
 * gets null instead. The adapter, context and destroyed flag are package-visible fields that other
 * classes in this package can reach. onResume uses the adapter's selected app to refresh the list
 * once that app is no longer installed.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.com.valrerix.android.clearmaster.adapter.AppMemoryAdapter;
import cn.com.valrerix.android.clearmaster.data.AppListLoader;
import cn.com.valrerix.android.clearmaster.util.ActivityUtils;
import cn.com.valrerix.android.util.GetAppInfoUtils;

import com.umeng.a.f;

import java.util.ArrayList;

public class AppMemoryActivity extends Activity {

	AppMemoryAdapter adapter = null;
	Context context = null;
	boolean destroyed = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.app_memory_list_screen);

		ActivityUtils.setTitle(this, R.string.title_memory_analyze);

		ActivityUtils.initTitleBar(this);

		ArrayList appList = AppListLoader.load(context);

		// An empty list is treated like a missing one, so the task receives either a non-empty
		// list or null.
		if (appList!=null && appList.size()>0) {
			MemoryLoadTask loadTask = new MemoryLoadTask(this, appList);
			loadTask.execute();
		} else {
			MemoryLoadTask loadTask = new MemoryLoadTask(this, null);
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
		// Nothing is checked until an adapter has been set. If the selected app has been
		// uninstalled since the screen was last shown, it is passed to refresh.
		if (adapter!=null && adapter.getSelectedApp()!=null) {
			boolean installed = GetAppInfoUtils.isInstalled(context, adapter.getSelectedApp().getPackageName());
			if (!installed)
				adapter.refresh(adapter.getSelectedApp());
		}
		f.b(this);
	}

}
