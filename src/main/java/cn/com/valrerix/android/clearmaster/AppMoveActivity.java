/*
 * Shows an app list under two tabs: the left tab is 0 and the right tab is 1. LoadAppsTask,
 * started at the end of onCreate, supplies the list data. Before that task starts, onCreate copies
 * RemoteTools.jar from the assets into the files directory, but only when the file is not there
 * yet. A tab click updates currentTab, slides the indicator under the chosen tab, and passes the
 * tab number to the adapter's filter once the adapter exists.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.adapter.TrashListAdapter;
import cn.com.valrerix.android.clearmaster.util.ActivityUtils;
import cn.com.valrerix.android.clearmaster.util.FileUtils;

import java.io.File;

public class AppMoveActivity extends Activity implements View.OnClickListener {

	Context context;
	ListView listView;
	TrashListAdapter adapter;
	private View indicator;
	private TextView leftTab;
	private TextView rightTab;
	/**
	 * Selected tab: 0 for the left tab and 1 for the right. The same number is the filter value
	 * handed to the adapter.
	 */
	int currentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_app_move);
		ActivityUtils.initTitleBar(this);
		ActivityUtils.setTitle(this, R.string.title_app_move);
		listView = (ListView) findViewById(R.id.trash_list_view);

		leftTab = (TextView) findViewById(R.id.tabinstalled);
		rightTab = (TextView) findViewById(R.id.tabonsdcard);
		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);

		leftTab.setSelected(true);
		rightTab.setSelected(false);
		indicator = findViewById(R.id.iv_indicitator);

		// Only existence is checked, so a copy already in place is never replaced.
		File targetFile = new File(getFilesDir() + "/RemoteTools.jar");
		if (!targetFile.exists()) {
			FileUtils.copyAsset(context, "RemoteTools.jar");
		}

		new LoadAppsTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tabinstalled:
			// Clicking the tab that is already selected does nothing, so the indicator never
			// repeats a slide in the same direction.
			if (currentTab != 0) {
				currentTab = 0;
				leftTab.setSelected(true);
				rightTab.setSelected(false);
				TranslateAnimation animation = new TranslateAnimation(
						indicator.getWidth(), 0, 0, 0);
				// Fill-after keeps the indicator at the animation's end point. Without it the view
				// would jump back to its laid-out position after the 300 ms slide.
				animation.setFillAfter(true);
				animation.setDuration(300);
				indicator.startAnimation(animation);
				// before LoadAppsTask ends there is no adapter; it takes currentTab then
				if (adapter != null) {
					adapter.setFilter(currentTab);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.tabonsdcard:
			if (currentTab != 1) {
				currentTab = 1;
				leftTab.setSelected(false);
				rightTab.setSelected(true);
				TranslateAnimation animation = new TranslateAnimation(0,
						indicator.getWidth(), 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				indicator.startAnimation(animation);
				// before LoadAppsTask ends there is no adapter; it takes currentTab then
				if (adapter != null) {
					adapter.setFilter(currentTab);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		com.umeng.analytics.MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		com.umeng.analytics.MobclickAgent.onResume(this);
		super.onResume();
	}

}
