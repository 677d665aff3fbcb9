/*
 * Shows the toolbox screen, with a main grid of tools and a side grid holding one store entry, and
 * routes taps on either grid to other activities, to installed apps or to a download dialog.
 * onCreate builds the ToolItem lists from fixed entries, a stored flag and install checks, and
 * starts loading ads from a cached JSON string. onItemClick dispatches by item type: type 1 goes
 * to doClick by numeric id, and any other type is opened or offered for download by package name.
 * The flag dashiStoreVisited, set when the store is opened, makes onResume request store info
 * again.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.clearmaster.adapter.ShortcutAdapter;
import cn.com.valrerix.android.clearmaster.adapter.ShortcutGridAdapter;
import cn.com.valrerix.android.clearmaster.custom.MessageDialog;
import cn.com.valrerix.android.clearmaster.model.AdConfig;
import cn.com.valrerix.android.clearmaster.model.AdEntry;
import cn.com.valrerix.android.clearmaster.model.ToolItem;
import cn.com.valrerix.android.clearmaster.util.AdJsonParser;
import cn.com.valrerix.android.clearmaster.util.StatUtil;
import cn.com.valrerix.android.util.GetAppInfoUtils;
import cn.com.valrerix.android.util.LogUtil;
import cn.com.valrerix.android.util.RootUtil;

import com.dashi.smartstore.DashiSmartStore_IndexActivity;
import com.surplusclear.SurplusMainActivity;

import java.util.ArrayList;
import java.util.Locale;

public class MoreActivity extends Activity implements OnItemClickListener {
	private boolean backPressed = false;
	private long lastBackTime = 0;
	/**
	 * Assigned in onCreate; doClick, onItemClick and findNotInstalledApp all read it, so they must
	 * not run before onCreate.
	 */
	Context context;
	ShortcutAdapter sideGridAdapter;
	private boolean dashiStoreVisited = false;
	Handler handler = new MoreUiHandler(this);

	/**
	 * Maps the ids given to type-1 items in onCreate (1 to 5) to their activities; an unknown id
	 * matches no case and does nothing.
	 */
	public void doClick(int id) {
		switch (id) {
		case 1:
			Intent apmIntent = new Intent(context, ApkManagerActivity.class);
			startActivity(apmIntent);
			break;
		case 2:
			Intent amIntent = new Intent(context, AppMoveActivity.class);
			startActivity(amIntent);
			break;
		case 3:
			// Marks the store as opened so every later onResume repeats the store-info request,
			// and clears the stored "ran_new_number" count before leaving.
			dashiStoreVisited = true;
			PreferenceManager.getDefaultSharedPreferences(context).edit()
			.putInt("ran_new_number", 0).commit();
			Intent irIntent = new Intent(context, DashiSmartStore_IndexActivity.class);
			startActivity(irIntent);
			break;
		case 4:
			Intent scrIntent = new Intent(context, SurplusMainActivity.class);
			startActivity(scrIntent);
			break;
		case 5:
			Intent auIntent = new Intent(context, AppUninstallActivity.class);
			startActivity(auIntent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbox);
		context = this;
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText("工具箱");
		GridView mainGridView = (GridView) findViewById(R.id.toolbox_gv);
		mainGridView.setOnItemClickListener(this);
		GridView sideGridView = (GridView) findViewById(R.id.bottom_gv);
		sideGridView.setOnItemClickListener(this);

		// Fixed entries come first in the order uninstall, management, move; optional entries
		// follow, so grid positions shift when some are left out.
		ArrayList<ToolItem> toolItems = new ArrayList<ToolItem>();
		ToolItem uninstallItem = new ToolItem();
		uninstallItem.setId(5);
		uninstallItem.setName(getString(R.string.app_uninstall));
		uninstallItem.setIcon(getResources().getDrawable(R.drawable.app_au));
		uninstallItem.setType(1);
		toolItems.add(uninstallItem);

		ToolItem managementItem = new ToolItem();
		managementItem.setId(1);
		managementItem.setName(getString(R.string.app_management));
		managementItem.setIcon(getResources().getDrawable(R.drawable.icon_tool_appm));
		managementItem.setType(1);
		toolItems.add(managementItem);

		ToolItem moveItem = new ToolItem();
		moveItem.setId(2);
		moveItem.setName(getString(R.string.app_move));
		moveItem.setIcon(getResources().getDrawable(R.drawable.icon_tool_move));
		moveItem.setType(1);
		toolItems.add(moveItem);

		SharedPreferences surplusPrefs = context.getSharedPreferences("surplus",
				Context.MODE_PRIVATE);
		// A missing key reads as 0, so the recover entry is shown only after the value 200 has
		// been stored under "surplus_json_code".
		boolean surplusEnabled = surplusPrefs.getInt("surplus_json_code", 0) == 200;
		if (surplusEnabled) {
			ToolItem recoverItem = new ToolItem();
			recoverItem.setId(4);
			recoverItem.setName(getString(R.string.surplus_recover));
			recoverItem.setIcon(getResources().getDrawable(R.drawable.scr_on));
			recoverItem.setType(1);
			toolItems.add(recoverItem);
		}

		// Offer downloadable tools that are not installed yet
		if (!GetAppInfoUtils.isInstalled(context, "com.opda.actionpoint")) {
			ToolItem item = new ToolItem();
			item.setName("白点工具箱");
			item.setPackageName("com.opda.actionpoint");
			item.setDescription("小白点工具箱,飘在桌面上的快捷精灵.\n小白点工具箱具有超级截屏、启动项管理、广告免疫等超强功能,还有更多的快捷开关.是您管理系统的必备应用.");
			item.setDownloadUrl("http://static.example/app/actionpoint.apk");
			// Type 3 sends a tap to the else branch of onItemClick, which checks the package and
			// shows the download dialog if it is missing.
			item.setType(3);
			item.setIcon(getResources().getDrawable(R.drawable.icon_actionpoint_tool));
			toolItems.add(item);
		}
		// The root tool is listed only when it is not installed and RootUtil.isRoot reports false.
		if (!GetAppInfoUtils.isInstalled(context, "com.zhiqupk.root")
				&& !RootUtil.isRoot(context)) {
			ToolItem item = new ToolItem();
			item.setName("一键ROOT");
			item.setPackageName("com.zhiqupk.root");
			item.setDescription(getString(R.string.oneclick_root_intro));
			item.setDownloadUrl("http://static.example/app/root_tool.apk");
			item.setType(3);
			item.setIcon(getResources().getDrawable(R.drawable.icon_root_tool));
			toolItems.add(item);
		}

		ShortcutGridAdapter mainGridAdapter = new ShortcutGridAdapter(context,
				toolItems);
		mainGridView.setAdapter(mainGridAdapter);

		ArrayList<ToolItem> storeItems = new ArrayList<ToolItem>();
		ToolItem storeItem = new ToolItem();
		storeItem.setId(3);
		storeItem.setName(getString(R.string.bottom_store));
		storeItem.setIcon(getResources().getDrawable(R.drawable.bottom_smb));
		storeItem.setType(1);
		storeItems.add(storeItem);
		sideGridAdapter = new ShortcutAdapter(context, storeItems);
		sideGridView.setAdapter(sideGridAdapter);
		
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		String json = sp.getString("toolbox_ad_json", null);
		// With a cached string the parsed ads load at once and an AdFetcher thread is also
		// started; without one AdLoadTask still runs, with a null list.
		if (json != null) {
			ArrayList<AdEntry> ads = AdJsonParser.parse(json);
			new AdLoadTask(this, ads).execute();
			Thread fetchThread = new Thread(new AdFetcher(this));
			fetchThread.start();
		} else {
			new AdLoadTask(this, null).execute();
		}
		Locale locale = context.getResources().getConfiguration().locale;
		String country = locale.getCountry();
		// Store info is requested only when the configuration locale's country is "CN"; onResume
		// checks the same condition.
		if ("CN".equals(country)) {
			DashiSmartStore_IndexActivity.requestStoreInfo(this, new StoreOpenCallback(this));
		}
	}

	// Returns the ad whose range contains a random number from 1 to 10
	public static AdEntry pickRandomAd(AdConfig config) {
		// Math.random() is in [0, 1), so this is (int)(r * 10 + 1), which lies in 1..10; for
		// example r = 0.37 gives 4.7, truncated to 4.
		int draw = (int) (Math.random() * (10.0 - 1.0 + 1.0) + 1.0);
		LogUtil.print("debug", "random ad : " + draw);
		ArrayList<AdEntry> ads = config.getAds();
		if (ads == null || ads.size() <= 0) {
			return null;
		}
		for (AdEntry app : ads) {
			// Both bounds are inclusive and the list is searched in order, so where ranges overlap
			// the earlier ad wins; a draw outside every range returns null.
			if (draw >= app.getRangeStart() && draw <= app.getRangeEnd()) {
				return app;
			}
		}
		return null;
	}

	// Returns the first ad whose app is not installed, else the first ad
	public final AdEntry findNotInstalledApp(AdConfig config) {
		ArrayList<AdEntry> ads = config.getAds();
		PackageInfo packageInfo = null;
		PackageManager pm = context.getPackageManager();
		if (ads != null && ads.size() > 0) {
			for (AdEntry app : ads) {
				try {
					// getPackageInfo throws NameNotFoundException for a package that is not
					// installed, so the catch is the not-installed path and returns that ad.
					packageInfo = pm.getPackageInfo(app.getPackageName(), 0);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
					packageInfo = null;
				}
				if (packageInfo == null) {
					return app;
				}
			}
			// Reached only when every listed package is installed, so the first ad is returned as
			// a fallback instead of null.
			return ads.get(0);
		} else {
			return null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// Both grids share this listener, so the item is read from whichever adapter raised the
		// click.
		ToolItem toolItem = (ToolItem) adapter.getItemAtPosition(position);
		int type = toolItem.getType();
		if (type == 1) {
			doClick(toolItem.getId());
		} else {
			PackageInfo info = null;
			try {
				info = context.getPackageManager().getPackageInfo(
						toolItem.getPackageName(), 0);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			// info stays null when the lookup threw, meaning the package is not installed; that
			// case shows a dialog whose positive button hands the item to InstallDialogListener.
			if (info != null) {
				StatUtil.onEvent(context, "open", toolItem.getName());
				Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(
						toolItem.getPackageName());
				// a package with no launcher screen gives no intent to start
				if (launchIntent != null) {
					context.startActivity(launchIntent);
				}
			} else {
				StatUtil.onEvent(context, "click", toolItem.getName());
				final MessageDialog dialog = new MessageDialog(context);
				dialog.setTitle(toolItem.getName());
				dialog.setMessage(toolItem.getDescription());
				dialog.setPositiveButton(R.string.download, new InstallDialogListener(this,
						dialog, toolItem));
				dialog.setNegativeButton(R.string.cancel, null);
				dialog.show();
			}
		}
	}

	// Pressing back twice within 3 seconds closes the activity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			long currentTime = System.currentTimeMillis();
			// backPressed is never cleared, so the 3000 ms window decides: a press at 0 ms shows
			// the toast, one at 2000 ms finishes, while one at 4000 ms only resets the time and
			// shows the toast again.
			if (backPressed && currentTime - lastBackTime < 3000) {
				finish();
			} else {
				lastBackTime = currentTime;
				Toast.makeText(this, R.string.exit_with_back_tipk,
						Toast.LENGTH_SHORT).show();
				backPressed = true;
			}
		} else {
			// Other keys, and repeated back events from a held key, go to the default handling;
			// held back events are not consumed.
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onPause() {
		com.umeng.a.a_2.a(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		com.umeng.a.a_2.b(this);
		super.onResume();
		// True only after doClick(3) has run; it is never reset, so the request repeats on each
		// resume from then on.
		if (dashiStoreVisited) {
			String country = context.getResources().getConfiguration().locale
					.getCountry();
			if ("CN".equals(country)) {
				DashiSmartStore_IndexActivity.requestStoreInfo(this, new StoreReturnCallback(
						this));
			}
		}
	}
}
