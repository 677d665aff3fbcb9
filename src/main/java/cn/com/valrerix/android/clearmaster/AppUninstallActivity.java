/*
 * Lists installed apps in two collapsible groups, system and user, and uninstalls the ones
 * selected in either list. onCreate starts a PackageScanTask and reads the "system" intent extra
 * into showSystem. With root permission the selected apps go to an UninstallRunnable on a new
 * thread while a LoadingDialog shows. Without root, each package's uninstall is requested through
 * AppActions and the batch is kept in pendingRemoval. onResume then removes from its list each
 * package that is no longer installed and refreshes the counts.
 */
package cn.com.valrerix.android.clearmaster;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.clearmaster.activity.BaseActivity;
import cn.com.valrerix.android.clearmaster.adapter.AppList;
import cn.com.valrerix.android.clearmaster.custom.LoadingDialog;
import cn.com.valrerix.android.clearmaster.custom.MessageDialog;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.ActivityUtils;
import cn.com.valrerix.android.clearmaster.util.AppActions;
import cn.com.valrerix.android.util.GetAppInfoUtils;
import cn.com.valrerix.android.util.RootUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;

public class AppUninstallActivity extends BaseActivity implements
		View.OnClickListener {

	RelativeLayout rootLayout;
	LinearLayout bottomLayout;
	ProgressBar scanProgress;
	ProgressBar progressBar;
	TextView countText;
	TextView summaryText;
	Button uninstallButton;
	private TextView systemCountText;
	private TextView userCountText;
	private LinearLayout systemToggle;
	private LinearLayout userToggle;
	ImageView systemArrow;
	ImageView userArrow;
	private ImageView backButton;
	LinearLayout systemContainer;
	LinearLayout userContainer;
	AppList systemList;
	AppList userList;
	LoadingDialog progressDialog;
	boolean showSystem;
	/**
	 * Set by onDestroy and by the Stop click.
	 */
	boolean destroyed;
	AppInfo currentItem;
	/**
	 * Starts empty so the first onResume finds nothing to reconcile; onClick replaces it with the
	 * batch sent to uninstall without root.
	 */
	private ArrayList pendingRemoval = new ArrayList();
	String[] protectedPackages = { "com.android.launcher",
			"com.android.phone", "android", "com.google.android.gsf",
			"com.android.systemui" };

	/**
	 * Reset to 0 before each root uninstall batch starts.
	 */
	long freedSize;
	Context context;
	Handler handler = new UninstallHandler(this);

	/**
	 * Prefix test on the package name, plus any name containing .launcher. Examples:
	 * com.android.chrome and com.samsung.app match, org.foo.launcher matches by the contains test,
	 * and com.example.notes does not. Plain prefixes also match longer stems, so androidx.demo
	 * matches android.
	 */
	public static boolean isSystemPackage(String packageName) {
		return packageName.startsWith("com.android")
				|| (packageName.startsWith("com.google"))
				|| packageName.startsWith("com.htc")
				|| packageName.startsWith("android")
				|| packageName.startsWith("com.sonyericsson")
				|| packageName.startsWith("com.adobe")
				|| packageName.startsWith("com.huawei")
				|| packageName.startsWith("com.cyanogenmod")
				|| packageName.startsWith("com.miui")
				|| packageName.startsWith("com.facebook")
				|| packageName.startsWith("com.xiaomi")
				|| packageName.startsWith("com.qualcomm")
				|| packageName.startsWith("com.mediatek")
				|| packageName.startsWith("com.lenovo")
				|| packageName.startsWith("com.samsung")
				|| packageName.startsWith("com.motorola")
				|| packageName.startsWith("com.zte")
				|| packageName.startsWith("com.meizu")
				|| packageName.startsWith("com.twitter")
				|| packageName.startsWith("com.lg")
				|| packageName.startsWith("com.sony")
				|| packageName.startsWith("com.rockchip")
				|| packageName.startsWith("com.spreadtrum")
				|| packageName.startsWith("com.asus")
				|| packageName.startsWith("com.dell")
				|| packageName.startsWith("com.philips")
				|| packageName.startsWith("com.haier")
				|| packageName.startsWith("com.aigo")
				|| packageName.startsWith("com.sharp")
				|| packageName.startsWith("com.oppo")
				|| packageName.startsWith("com.10moons")
				|| packageName.startsWith("com.nvidia")
				|| packageName.startsWith("com.nook")
				|| packageName.startsWith("com.lephone")
				|| packageName.startsWith("com.hisense")
				|| packageName.startsWith("com.opda")
				|| packageName.startsWith("cn.opda")
				|| packageName.startsWith("cn.com.valrerix")
				|| packageName.startsWith("com.dashi")
				|| packageName.startsWith("com.sec")
				|| packageName.contains(".launcher");
	}

	/**
	 * Shows the tip dialog unless the uninstall_tip preference is true; with the default false, a
	 * first run shows it. The positive button's listener receives the preferences and the dialog.
	 */
	public final void showTip() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (preferences.getBoolean("uninstall_tip", false))
			return;

		final MessageDialog tipDialog = new MessageDialog(context);
		tipDialog.setIconResource(R.drawable.messagebox_important);
		tipDialog.setMessageResId(R.string.uninstall_tip);
		
		tipDialog.setPositiveButton(R.string.got_it,
				new TipClickListener(this, preferences, tipDialog));
		tipDialog.show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uninstall_list);
		ActivityUtils.setTitle(this, R.string.manager_app_uninstall_title);
		ActivityUtils.initTitleBar(this);
		context = this;

		// A missing extra reads as false.
		showSystem = getIntent().getBooleanExtra("system", false);
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		backButton = (ImageView) findViewById(R.id.title_backbtn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackClickListener(this));
		scanProgress = (ProgressBar) findViewById(R.id.apk_progressbar1);
		progressBar = (ProgressBar) findViewById(R.id.apk_progressbar3);
		countText = (TextView) findViewById(R.id.apk_data_size);
		summaryText = (TextView) findViewById(R.id.result_text);
		systemCountText = (TextView) findViewById(R.id.system_app_total);
		userCountText = (TextView) findViewById(R.id.user_app_total);
		uninstallButton = (Button) findViewById(R.id.apk_clear_btn);
		uninstallButton.setOnClickListener(this);
		systemToggle = (LinearLayout) findViewById(R.id.system_app_container);
		userToggle = (LinearLayout) findViewById(R.id.user_app_container);
		systemContainer = (LinearLayout) findViewById(R.id.system_app_list_ll);
		userContainer = (LinearLayout) findViewById(R.id.user_app_list_ll);
		systemToggle.setOnClickListener(this);
		userToggle.setOnClickListener(this);
		systemArrow = (ImageView) findViewById(R.id.system_app_arrow);
		userArrow = (ImageView) findViewById(R.id.user_app_arrow);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
		bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new UninstallLayoutListener(this));

		// The package scan starts on every create, with no storage check.
		PackageScanTask packageTask = new PackageScanTask(
				AppUninstallActivity.this);
		packageTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * Shows each list's row count and the number of selected rows summed over both lists, e.g. 2
	 * system and 3 user selections give 5.
	 */
	public final void refreshCounts() {
		systemCountText.setText(String.valueOf(systemList.getCount()));
		userCountText.setText(String.valueOf(userList.getCount()));
		int selectedCount = userList.getSelectedItems().size() + systemList.getSelectedItems().size();
		summaryText.setText(getString(R.string.manager_app_summary_count, selectedCount));
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.apk_clear_btn:
			// While the button reads Stop, a click sets destroyed and relabels it Uninstall all
			// without uninstalling anything.
			if (uninstallButton.getText().equals(getString(R.string.stop))) {
				destroyed = true;
				uninstallButton.setText(R.string.uninstall_all);
				return;
			}
			// With root, the system selection and the user selection are merged into one list; an
			// empty merge shows a toast and stops here.
			if (RootUtil.hasRootPermission(context)) {
				freedSize = 0;
				final ArrayList allItems = systemList.getSelectedItems();
				allItems.addAll(userList.getSelectedItems());
				if (allItems == null || allItems.size() <= 0) {
					Toast.makeText(context, R.string.clean_no_sdcard_files,
							Toast.LENGTH_SHORT).show();
					break;
				}
				// The dialog is shown before the worker thread starts, and the runnable gets the
				// activity and the merged list.
				progressDialog = new LoadingDialog(context,
						R.string.clear_progress);
				progressDialog.show();
				new Thread(new UninstallRunnable(this, allItems)).start();
			} else {
				// Without root, pendingRemoval is set to the merged list before any uninstall is
				// requested, so onResume can check each package when the user returns.
				final ArrayList listItems = systemList.getSelectedItems();
				listItems.addAll(userList.getSelectedItems());
				pendingRemoval = listItems;
				if (listItems.size() > 0) {
					for (Iterator iterator = listItems.iterator(); iterator
							.hasNext();) {
						final AppInfo appItem = (AppInfo) iterator.next();
						AppActions.uninstall(context,
								appItem.getPackageName());
					}
				} else {
					Toast.makeText(context, R.string.clean_no_sdcard_files,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.system_app_container:
			// Tapping a group header toggles its list; the arrow shows expand while collapsed and
			// collapse while open.
			if (systemContainer.getVisibility() == View.VISIBLE) {
				systemContainer.setVisibility(View.GONE);
				systemArrow.setImageResource(R.drawable.expand);
			} else {
				systemContainer.setVisibility(View.VISIBLE);
				systemArrow.setImageResource(R.drawable.collapse);
			}
			break;
		case R.id.user_app_container:
			if (userContainer.getVisibility() == View.VISIBLE) {
				userContainer.setVisibility(View.GONE);
				userArrow.setImageResource(R.drawable.expand);
			} else {
				userContainer.setVisibility(View.VISIBLE);
				userArrow.setImageResource(R.drawable.collapse);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		// Drop the packages that are gone after returning from the uninstall screens
		if ((pendingRemoval != null) && (pendingRemoval.size() > 0)) {
			for (Iterator iterator = pendingRemoval.iterator(); iterator
					.hasNext();) {
				final AppInfo app = (AppInfo) iterator.next();
				// An app still installed was not uninstalled (the user backed out): it stays listed.
				if (GetAppInfoUtils.isInstalled(context, app.getPackageName())) {
					Toast.makeText(
							context,
							getString(R.string.uninstall_failed,
									app.getName()),
							Toast.LENGTH_SHORT).show();
				} else {
					// A removed app leaves the system list when isSystemApp is true, otherwise the
					// user list; continue skips the user removal.
					if (app.isSystemApp()) {
						systemList.removeItem(app);
						continue;
					}
					userList.removeItem(app);
				}
			}
			// Clearing the batch keeps a later resume from showing the failure toasts again.
			pendingRemoval.clear();
			refreshCounts();
		}
	}
}
