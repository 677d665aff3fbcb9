/*
 * Shows the startup analysis screen. onCreate sets the layout, title bar and title, loads the
 * saved app list and starts a StartUpLoadTask with it. When the list is missing or empty, the task
 * gets null. On resume, an uninstalled selected app triggers a refresh of the adapter.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.com.valrerix.android.clearmaster.adapter.AppStartUpAdapter;
import cn.com.valrerix.android.clearmaster.data.AppListLoader;
import cn.com.valrerix.android.clearmaster.util.ActivityUtils;
import cn.com.valrerix.android.util.GetAppInfoUtils;

import com.umeng.a.f;

import java.util.ArrayList;

public class AppStartUpActivity extends Activity {

	AppStartUpAdapter adapter = null;
	Context context = null;
	boolean destroyed = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.app_startup_list_screen);

		ActivityUtils.initTitleBar(this);

		ActivityUtils.setTitle(this, R.string.title_startup_analyze);

		ArrayList appList = AppListLoader.load(context);

		// An empty list is handled like a null one, so the task receives either real entries or
		// null.
		if (appList!=null && appList.size()>0) {
			StartUpLoadTask loadTask = new StartUpLoadTask(this, appList);
			loadTask.execute();
		} else {
			StartUpLoadTask loadTask = new StartUpLoadTask(this, null);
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
		// The installed check and refresh run before super.onResume here, not after it.
		if (adapter!=null && adapter.getSelectedApp()!=null) {
			boolean installed = GetAppInfoUtils.isInstalled(context, adapter.getSelectedApp().getPackageName());
			if (!installed)
				adapter.refresh(adapter.getSelectedApp());
		}
		super.onResume();
	}

}
