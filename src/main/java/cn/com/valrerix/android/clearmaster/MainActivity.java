/*
 * Builds the main tab screen and runs start-up work. When the locale country is CN, onCreate adds
 * five tabs including "more"; otherwise it adds four. It then starts app-list loading, the update
 * check, the device report, and push set-up with a locale tag. One-time tasks run only while their
 * shared-preference flags are false. On a rooted device without granted root, a grant-root dialog
 * can appear once per app version. Held root access is passed on to SmartStoreConfig and
 * SurplusClearHelper. In CN a store index request runs in onCreate, and again on resume while
 * resumed is true.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.activity.ProcessManagerActicity;
import cn.com.valrerix.android.clearmaster.custom.MessageDialog;
import cn.com.valrerix.android.clearmaster.util.DeviceReporter;
import cn.com.valrerix.android.clearmaster.util.ShortcutUtil;
import cn.com.valrerix.android.clearmaster.util.UpdateChecker;
import cn.com.valrerix.android.util.RootUtil;

import com.dashi.smartstore.DashiSmartStore_IndexActivity;
import com.dashi.smartstore.SmartStoreConfig;
import com.igexin.sdk.aidl.Tag;
import com.surplusclear.util.SurplusClearHelper;

public class MainActivity extends TabActivity {

	TextView badgeText;
	Context context;
	String[] protectedPackages = { "com.android.launcher", "com.tencent.mm",
			"com.android.phone", "android", "com.google.android.gsf",
			"com.tencent.mobileqq", "com.tencent.padqq",
			"com.android.systemui" };
	/**
	 * Fallback version code. It is replaced by the installed package's code when the lookup in
	 * onCreate succeeds.
	 */
	int versionCode = 222;

	/**
	 * The index chooses the icon and label, so the tag and intent arrays must use the same order:
	 * 0 optimization, 1 trash, 2 privacy, 3 process, 4 more.
	 */
	private View createTabIndicator(int flag) {
		View view = getLayoutInflater().inflate(R.layout.tab_indicator, null);
		TextView textView = (TextView) view.findViewById(R.id.tab_text);

		switch (flag) {
		case 0:
			textView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.ic_tab_optimization),
					null, null);

			textView.setText(R.string.optimization);
			break;
		case 1:
			textView.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.ic_tab_trash_clear), null, null);
			textView.setText(R.string.title_trash_clear);
			break;
		case 2:
			textView.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.ic_tab_privacy), null, null);
			textView.setText(R.string.privacy_clear);
			break;
		case 3:
			textView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.ic_tab_manager), null,
					null);

			textView.setText(R.string.title_process_manage);
			break;
		case 4:
			// Only the more tab inflates a fresh view and binds badgeText to that view's badge. No
			// other index touches badgeText.
			view = getLayoutInflater().inflate(R.layout.tab_indicator, null);
			badgeText = (TextView) view.findViewById(R.id.badge);
			textView = (TextView) view.findViewById(R.id.tab_text);
			textView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.ic_tab_more), null,
					null);

			textView.setText(R.string.more);
			break;
		}
		return view;
	}
	/**
	 *  功能说明: 为了 添加 tab 标签
	 */
	private void addTabs(){
		// The same four tabs as the CN branch but without "more", so badgeText stays null on this
		// path.
		TabHost tabHost = getTabHost();
		String[] tags = { "optimization", "trash", "privacy", "process" };
		Intent itemIntents[] = new Intent[] {

		new Intent(context, OptimizationActivity.class),

		new Intent(context, ClearTrashActivity.class),

		new Intent(context, ClearPrivacyActivity.class),

		new Intent(context, ProcessManagerActicity.class) };

		for (int index = 0, size = tags.length; index < size; index++) {
			TabHost.TabSpec item = tabHost
					.newTabSpec(tags[index])
					.setIndicator(createTabIndicator(index))
					.setContent(itemIntents[index]);
			tabHost.addTab(item);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabs);
		context = this;
		
		String countryCode = getResources().getConfiguration().locale.getCountry();
		
		// Only this branch gets the fifth tab, and with it a badgeText.
		if (countryCode.equals("CN")) {
			TabHost tabHost = getTabHost();
			String[] tags = { "optimization", "trash", "privacy", "process",
					"more" };
			Intent itemIntents[] = new Intent[] {

			new Intent(context, OptimizationActivity.class),

			new Intent(context, ClearTrashActivity.class),

			new Intent(context, ClearPrivacyActivity.class),

			new Intent(context, ProcessManagerActicity.class),

			new Intent(context, MoreActivity.class) };

			for (int index = 0, size = tags.length; index < size; index++) {
				TabHost.TabSpec item = tabHost
						.newTabSpec(tags[index])
						.setIndicator(createTabIndicator(index))
						.setContent(itemIntents[index]);
				tabHost.addTab(item);

			}
		} else {
			addTabs();
		}

		SurplusClearHelper.loadAppList(this,
				"https://static.vendor.example/verbose/clearmaster/apps.json");

		new UpdateChecker(this).check();

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The shortcut is added at most once. The flag is committed right away, so later starts
		// skip this step.
		if (!prefs.getBoolean("addshortcut", false)) {
			ShortcutUtil.addShortcut(getApplicationContext(),
					"cn.com.valrerix.android.clearmaster.MainActivity",
					R.drawable.ic_launcher, R.string.app_name);
			prefs.edit().putBoolean("addshortcut", true).commit();

		}
		DeviceReporter reporter = new DeviceReporter(context);
		reporter.report(true);

		// Runs on a new thread on every start while miss_model_commit is still false.
		if (!prefs.getBoolean("miss_model_commit", false)) {
			new Thread(new MissModelCommitTask(this)).start();
		}

		com.igexin.b.a.a().a(this.getApplicationContext());
		String countryCodeNew = getResources().getConfiguration().locale
				.getCountry();

		// Push tag follows the device locale
		Tag[] tags = new Tag[1];
		if (countryCodeNew.equals("CN")) {
			Tag tag = new Tag();
			tag.a("cn");
			tags[0] = tag;

		} else {
			Tag tag = new Tag();

			tag.a("en");
			tags[0] = tag;

		}

		com.igexin.b.a.a().a(this, tags);

		if (RootUtil.isRoot(context)) {
			if (!RootUtil.hasRootPermission(context)) {
				final String KEY_GRANT_ROOT_PROMPTED = "grant_root_code";
				// Defaults to 1, so a rooted run with versionCode above 1 shows the dialog (for
				// example, 1 < 222). The dialog keeps appearing on later starts until a value at
				// least equal to versionCode is stored under grant_root_code.
				int promptedCode = prefs.getInt(KEY_GRANT_ROOT_PROMPTED, 1);

				try {
					PackageManager manager = getPackageManager();
					PackageInfo info = manager.getPackageInfo(
							getPackageName(), 0);
					// If the lookup fails, versionCode keeps its fallback of 222.
					versionCode = info.versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				if (promptedCode < versionCode) {
					MessageDialog dialog = new MessageDialog(context);
					dialog.setTitleResId(R.string.hint_choice);
					dialog.setMessageResId(R.string.your_phone_can_root);
					dialog.setNegativeButton(R.string.keep_trash_clear, null);
					CheckBox checkBox = new CheckBox(context);
					checkBox.setButtonDrawable(R.drawable.custom_check_btn);
					checkBox.setText(R.string.remember_my_choice);
					checkBox.setTextColor(getResources().getColor(
							R.color.heigh_light_background));

					checkBox.setOnCheckedChangeListener(new GrantRootCheckListener(this, prefs));
					dialog.addCustomView(checkBox);
					dialog.setPositiveButton(R.string.clear_delete_now,
							new GrantRootConfirmListener(this, dialog));
					dialog.show();
				}

			}
		}
		
		// Runs InitKeepTask on a new thread while initKeep is false.
		if(!prefs.getBoolean("initKeep", false)){
			new Thread(new InitKeepTask(this, prefs)).start();
		}
		// Checked again here, independent of the prompt above, so the store and helper only learn
		// of root when it is actually granted.
		if(RootUtil.hasRootPermission(this)){
			SmartStoreConfig.hasRoot = true;
			SurplusClearHelper.setRootAvailable(context, true);
		}
		if("CN".equals(context.getResources().getConfiguration().locale.getCountry())) {
			DashiSmartStore_IndexActivity.requestIndex(this, new StoreIndexCallback(this));
		}
	}

	@Override
	protected void onPause() {
		com.umeng.analytics.MobclickAgent.onPause(this);
		super.onPause();

	}

	boolean resumed;

	@Override
	protected void onResume() {
		com.umeng.analytics.MobclickAgent.onResume(this);
		super.onResume();
		// The index is requested again only while resumed is true; onCreate already made the first
		// request in CN.
		if(resumed&&"CN".equals(context.getResources().getConfiguration().locale.getCountry())) {
			DashiSmartStore_IndexActivity.requestIndex(this, new StoreResumeCallback(this));
		}

	}

}
