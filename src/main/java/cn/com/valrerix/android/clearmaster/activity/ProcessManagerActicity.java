/*
 * Runs the process-cleaning screen. On creation it either starts a fresh scan or shows a stored
 * result with a ranking tip: a scan happens when more than a minute has passed since the last
 * clean, and it computes memoryPercent, runs RefreshListRunnable and starts ProcessLoadTask. The
 * header shows one of four random tips, and the same tipIndex later picks which detail activity
 * the header opens. The action button either raises the stopped flag or starts ProcessKillThread.
 * It does so only when processMemory is positive and the adapter has a selection. Helper classes
 * built with this share the activity's fields, and touches pass through one gesture detector in
 * both dispatchTouchEvent and onTouchEvent.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.adapter.CacheItemAdapter;
import cn.com.valrerix.android.clearmaster.custom.CustomListView;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.popup.ActionPopup;
import cn.com.valrerix.android.clearmaster.popup.PopupMenuItem;
import cn.com.valrerix.android.clearmaster.util.ActivityUtils;
import cn.com.valrerix.android.clearmaster.util.DensityUtils;
import cn.com.valrerix.android.clearmaster.util.GestureHelper;
import cn.com.valrerix.android.clearmaster.util.MemoryUtils;
import cn.com.valrerix.android.clearmaster.util.PrefUtils;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;
import cn.com.valrerix.android.clearmaster.util.StorageUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.Random;

public class ProcessManagerActicity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	ImageView headerIcon;
	TextView titleText;
	ImageView tipIcon;
	TextView subtitleText;
	ImageView wifiMouseIcon;
	TextView wifiMouseName;
	ImageView wifiMouseDownloadIcon;
	TextView wifiMouseDesc;
	ImageView ucIcon;
	TextView ucName;
	ImageView ucDownloadIcon;
	TextView ucDesc;
	ImageView dolphinIcon;
	TextView dolphinName;
	ImageView dolphinDownloadIcon;
	TextView dolphinDesc;
	private LinearLayout detailLayout;
	private LinearLayout wifiMouseLink;
	private LinearLayout dolphinLink;
	private LinearLayout ucLink;

	ImageView spinnerIcon;
	RelativeLayout contentLayout;
	int freedPercent;
	/**
	 * Set once in onCreate to the screen height minus the status bar and 196dp, then applied as
	 * contentLayout's height.
	 */
	int contentHeight;

	private TextView tipText;
	ImageView ringInner;
	ImageView ringMiddle;
	ImageView ringOuter;
	ImageView ringCenter;
	LinearLayout listContainer;
	LinearLayout processContainer;
	RelativeLayout ringLayout;
	LinearLayout bottomLayout;
	RelativeLayout headerLayout;
	RelativeLayout topLayout;
	private RelativeLayout resultLayout;
	Button actionButton;
	CustomListView processListView;
	TextView usedText;
	TextView freeText;
	private TextView percentText;
	TextView countText;
	CacheItemAdapter processAdapter;
	TextView usedLabel;
	TextView freeLabel;
	TextView titleLabel;
	private Button closeButton;
	RelativeLayout emptyLayout;
	LinearLayout scanLayout;
	/**
	 * Starts at 0; the action button offers cleaning only while this is positive, and
	 * refreshProcessCounts formats it for display.
	 */
	int processMemory = 0;
	/**
	 * Percentage of total memory in use, computed in onCreate only on the scan path.
	 */
	int memoryPercent;
	/**
	 * Built with this activity, so messages it handles can reach the activity's views and fields.
	 */
	Handler uiHandler = new ProcessBlinkHandler(this);
	boolean scanFinished = false;
	/**
	 * Holds 0 to 3 after showRandomTip, and the header click maps the same value to a detail
	 * activity.
	 */
	int tipIndex;

	/**
	 * Set both by the stop button and by onDestroy.
	 */
	boolean stopped;

	boolean listShown = false;
	Context context;

	Animation rotateAnimation;
	Animation fadeAnimation;
	Animation slideInAnimation;
	Animation slideOutAnimation;
	boolean showFirstHeaderFrame;
	/**
	 * Created at the end of onCreate; both touch overrides dereference it.
	 */
	private GestureDetector gestureDetector;

	/**
	 * Static and taking the activity explicitly, so code holding only an activity reference can
	 * start the ring effect.
	 */
	static void animateRings(ProcessManagerActicity activity) {
		activity.rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_forever);
		// Overrides the loaded resource so one turn takes exactly 2000 ms at constant speed.
		activity.rotateAnimation.setDuration(2000L);
		activity.rotateAnimation.setInterpolator(new LinearInterpolator());
		if (activity.rotateAnimation != null) {
			activity.ringOuter.startAnimation(activity.rotateAnimation);
		}
		// the three inner rings blink with different rhythms
		AlphaAnimation middleBlink = new AlphaAnimation(0.1F, 1.0F);
		// Timing example: the middle ring fades from 0.1 to full over 500 ms after 1500 ms, the
		// inner ring over 600 ms after 1000 ms, and the center over 500 ms after 700 ms, each
		// restarting forever.
		middleBlink.setDuration(500L);
		middleBlink.setStartOffset(1500L);
		middleBlink.setRepeatCount(Animation.INFINITE);
		middleBlink.setRepeatMode(Animation.RESTART);
		// setAnimation followed by start() attaches the animation and starts it on the ring's next
		// draw.
		activity.ringMiddle.setAnimation(middleBlink);
		middleBlink.start();
		AlphaAnimation innerBlink = new AlphaAnimation(0.1F, 1.0F);
		innerBlink.setDuration(600L);
		innerBlink.setStartOffset(1000L);
		innerBlink.setRepeatCount(Animation.INFINITE);
		innerBlink.setRepeatMode(Animation.RESTART);
		activity.ringInner.setAnimation(innerBlink);
		innerBlink.start();
		AlphaAnimation centerBlink = new AlphaAnimation(0.1F, 1.0F);
		centerBlink.setDuration(500L);
		centerBlink.setStartOffset(700L);
		centerBlink.setRepeatCount(Animation.INFINITE);
		centerBlink.setRepeatMode(Animation.RESTART);
		activity.ringCenter.setAnimation(centerBlink);
		centerBlink.start();
	}

	/**
	 * Counterpart of animateRings; it stops the outer rotation and all three blinks.
	 */
	static void clearRingAnimations(ProcessManagerActicity activity) {
		activity.ringOuter.clearAnimation();
		activity.ringMiddle.clearAnimation();
		activity.ringInner.clearAnimation();
		activity.ringCenter.clearAnimation();
	}

	static void switchSpinnerAnimation(ProcessManagerActicity activity) {
		// Clears the working animation first so the done animation does not compete with it.
		activity.spinnerIcon.clearAnimation();
		activity.spinnerIcon.setImageResource(R.drawable.ic_spinner_done);
		Animation anim = AnimationUtils.loadAnimation(activity.context,
				R.anim.spinner_done);
		anim.setStartOffset(100L);
		activity.spinnerIcon.startAnimation(anim);
	}

	/**
	 * Takes resource ids rather than strings, so every caller must pass R values.
	 */
	final void setHeaderText(int title, int subtitle, int icon) {
		titleText.setText(title);
		subtitleText.setText(subtitle);
		tipIcon.setBackgroundResource(icon);
	}

	/* Shows the latest cleaned process, keeping at most five rows. */
	static void addProcessItemView(ProcessManagerActicity activity, AppInfo appInfo) {
		// Inflating with a null parent means the row gets default layout params from addView
		// rather than from its XML root.
		LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(activity.context).inflate(R.layout.item_detail_msg, null);
		TextView nameView = (TextView) itemLayout.findViewById(R.id.tv_item_name);
		TextView sizeView = (TextView) itemLayout.findViewById(R.id.tv_item_size);
		nameView.setText(appInfo.getName());
		sizeView.setText(SizeFormatter.formatSize(appInfo.getMemory()));
		// With five rows present, the oldest row (index 0) is dropped before the new one is
		// appended. removeViewsInLayout asks for no relayout itself, and the addView that follows
		// triggers it.
		if (activity.processContainer.getChildCount() >= 5) {
			activity.processContainer.removeViewsInLayout(0, 1);
		}
		activity.processContainer.addView(itemLayout);
	}

	/**
	 * Each list child fades in over 300 ms while sliding from 30% of its width to the right and
	 * half its height above into place.
	 */
	static LayoutAnimationController createListLayoutAnimation() {
		AnimationSet animSet = new AnimationSet(true);
		Animation alphaAnim = new AlphaAnimation(0.0F, 1.0F);
		alphaAnim.setDuration(300L);
		animSet.addAnimation(alphaAnim);
		Animation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.3F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -0.5F,
				Animation.RELATIVE_TO_SELF, 0.0F);
		translateAnim.setDuration(300L);
		animSet.addAnimation(translateAnim);
		// A delay of 0.5 staggers the children by half the 300 ms duration, so child n starts
		// about 150 ms × n after the first.
		return new LayoutAnimationController(animSet, 0.5F);
	}

	/**
	 * Slides a view up and left by its full width and height while fading it to half opacity over
	 * 300 ms.
	 */
	static AnimationSet createSlideOutAnimation() {
		AnimationSet animSet = new AnimationSet(true);
		Animation alphaAnim = new AlphaAnimation(1.0F, 0.5F);
		alphaAnim.setDuration(300L);
		animSet.addAnimation(alphaAnim);
		Animation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, -1.0F);
		translateAnim.setDuration(300L);
		animSet.addAnimation(translateAnim);
		// fillAfter keeps the view at its moved, half-faded position once the animation ends,
		// instead of snapping back.
		animSet.setFillAfter(true);
		return animSet;
	}

	/**
	 * Mirror of switchSpinnerAnimation: it shows the working icon and its looping animation after
	 * a 100 ms offset.
	 */
	final void startSpinnerAnimation() {
		spinnerIcon.clearAnimation();
		spinnerIcon.setImageResource(R.drawable.ic_spinner_working);
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.spinner_working);
		anim.setStartOffset(100L);
		spinnerIcon.startAnimation(anim);
	}

	/**
	 * The only place in this class that sets scanFinished to true.
	 */
	static void markScanFinished(ProcessManagerActicity activity) {
		activity.scanFinished = true;
	}

	static void showRandomTip(ProcessManagerActicity activity) {
		// nextInt(4) yields 0 to 3, so the default branch is never reached.
		activity.tipIndex = new Random().nextInt(4);
		switch (activity.tipIndex) {
		case 0:
			activity.setHeaderText(R.string.tip_daily_title, R.string.tip_daily_text, R.drawable.tip_daily_icon);
			break;
		case 1:
			activity.setHeaderText(R.string.tip_system_title, R.string.tip_system_text, R.drawable.tip_system_icon);
			break;
		// Builds a storage tip from the free space summed over the internal, external and
		// secondary storage.
		case 2: {
			Object[] args = new Object[1];
			long storageSize = StorageUtils.getInternalAvailableSize();
			long externalSize = StorageUtils.getExternalAvailableSize();
			// External free space is added only when SizeFormatter.isSameSize says the two sizes
			// differ.
			if (!SizeFormatter.isSameSize(externalSize, storageSize)) {
				storageSize += externalSize;
			}
			String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			String secondaryPath = StorageUtils.getSecondaryStoragePath();
			// A secondary volume counts only if its path is non-empty, differs from the primary
			// external path, and reports a total size above 0.
			if (!TextUtils.isEmpty(secondaryPath) && !externalPath.equals(secondaryPath)) {
				long totalSize = StorageUtils.getTotalSize(secondaryPath);
				long availableSize = StorageUtils.getAvailableSize(secondaryPath);
				if (totalSize > 0L) {
					storageSize += availableSize;
				}
			}
			// The summed byte count is formatted and passed as the single format argument of
			// tip_storage_text.
			args[0] = SizeFormatter.formatSize(storageSize);
			String text = activity.getString(R.string.tip_storage_text, args);
			activity.titleText.setText(R.string.tip_storage_title);
			activity.subtitleText.setText(text);
			activity.tipIcon.setBackgroundResource(R.drawable.tip_storage_icon);
			break;
		}
		case 3:
			activity.setHeaderText(R.string.tip_appman_title, R.string.tip_appman_text, R.drawable.tip_appman_icon);
			break;
		default:
			break;
		}
	}

	/**
	 * Fills three recommendation rows from fixed resources; nothing here depends on scan data.
	 */
	static void showRecommendItems(ProcessManagerActicity activity) {
		activity.wifiMouseIcon.setBackgroundResource(R.drawable.rec_wifimouse_icon);
		activity.wifiMouseName.setText(R.string.rec_wifimouse_name);
		activity.wifiMouseDownloadIcon.setBackgroundResource(R.drawable.rec_download_icon);
		activity.wifiMouseDesc.setText(R.string.rec_wifimouse_desc);
		activity.ucIcon.setBackgroundResource(R.drawable.rec_uc_icon);
		activity.ucName.setText(R.string.rec_uc_name);
		activity.ucDownloadIcon.setBackgroundResource(R.drawable.rec_download_icon);
		activity.ucDesc.setText(R.string.rec_uc_desc);
		activity.dolphinIcon.setBackgroundResource(R.drawable.rec_dolphin_icon);
		activity.dolphinName.setText(R.string.rec_dolphin_name);
		activity.dolphinDownloadIcon.setBackgroundResource(R.drawable.rec_download_icon);
		activity.dolphinDesc.setText(R.string.rec_dolphin_desc);
	}

	protected final void refreshProcessCounts() {
		// Concatenating with "" turns the adapter's count into a string so setText(CharSequence)
		// is chosen instead of setText(int resId).
		countText.setText("" + processAdapter.getCount());
		usedText.setText(SizeFormatter.formatSize(processMemory));
		freeText.setText(SizeFormatter.formatSize(processMemory));
	}

	/**
	 * Hands contentLayout's current LayoutParams to ProcessExpandAnimationRunnable on a new
	 * thread.
	 */
	public final void startRingAnimation() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
		new Thread(new ProcessExpandAnimationRunnable(this, layoutParams)).start();
	}

	/**
	 * Same as startRingAnimation but with ProcessCollapseAnimationRunnable.
	 */
	public final void startListAnimation() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
		new Thread(new ProcessCollapseAnimationRunnable(this, layoutParams)).start();
	}

	/**
	 * Every touch goes to the gesture detector first, before any child view sees it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector.onTouchEvent(ev)) {
			// When the detector consumes the event, it is changed to ACTION_CANCEL before normal
			// dispatch, so children abort their touch handling rather than reacting to the gesture
			// as a tap.
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.button_close:
			finish();
			overridePendingTransition(R.anim.push_in, R.anim.push_out);
			break;
		case R.id.button_action:
			// The button's label tells the state: while it reads the stop string, a tap only
			// raises the stopped flag and relabels it to clean.
			if (actionButton.getText().equals(getString(R.string.stop))) {
				stopped = true;
				actionButton.setText(R.string.clean);

			} else if (processMemory > 0) {
				// Cleaning needs both a positive processMemory and at least one selected adapter
				// item; each failing case shows its own toast.
				if (processAdapter.getSelectedItems().size() == 0) {
					Toast.makeText(context, R.string.hint_nothing_selected,
							Toast.LENGTH_SHORT).show();
				} else {
					// Clicks are disabled before the thread starts, so repeated taps cannot start
					// a second ProcessKillThread.
					actionButton.setClickable(false);
					new ProcessKillThread(this).start();

				}
			} else {
				Toast.makeText(context, R.string.no_process_to_clean,
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.ll_detail:
			Intent intent = new Intent();
			// Maps the tip last picked by showRandomTip to the matching detail screen, e.g.
			// tipIndex 2 (the storage tip) opens StorageSpaceActivity.
			switch (tipIndex) {
			case 0:
				intent.setClass(context, DailyClearActivity.class);
				break;
			case 1:
				intent.setClass(context, SystemDetailActivity.class);
				break;
			case 2:
				intent.setClass(context, StorageSpaceActivity.class);
				break;
			case 3:
				intent.setClass(context, AppManActivity.class);
				break;
			}
			this.context.startActivity(intent);
			break;
		
		
		//推荐应用
		case R.id.ll_play_link_one:
			// Each recommendation row fires an ACTION_VIEW intent with a fixed store URI, leaving
			// the handler app to the system.
			this.context.startActivity(new Intent("android.intent.action.VIEW",
					 Uri.parse("https://play.google.com/store/apps/details?id=com.necta.wifimousefree&referrer=utm_source%3Damc%26")));
			break;		
		case R.id.ll_play_link_two:
			this.context.startActivity(new Intent("android.intent.action.VIEW",Uri.parse("https://play.google.com/store/apps/details?id=com.UCMobile.intl&referrer=utm_source%3Dpartner01%2540example")));
			break;
		case R.id.ll_dolphin_link:
			this.context.startActivity(new Intent("android.intent.action.VIEW",	Uri.parse("https://play.google.com/store/apps/details?id=com.dolphin.browser.express.web&referrer=channel_id%3Dpartner%26utm_source%3Dpartner")));
			break;
		

		}
	}

	/**
	 * Finds all views and wires the listeners first, then picks the scan or stored-result path. It
	 * then starts the spinner and sizes contentLayout from the screen metrics.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_process_manager);
		
		ActivityUtils.setTitle(this, R.string.title_process_manage);
		ActivityUtils.initTitleBar(this);
		context = this;
		headerIcon = (ImageView) findViewById(R.id.header_icon);
		detailLayout = (LinearLayout) findViewById(R.id.ll_detail);
		detailLayout.setOnClickListener(this);
		wifiMouseIcon = (ImageView) findViewById(R.id.item_icon_one);
		wifiMouseName = (TextView) findViewById(R.id.item_text_one);
		wifiMouseDownloadIcon = (ImageView) findViewById(R.id.item_icon_two);
		wifiMouseDesc = (TextView) findViewById(R.id.item_text_two);
		ucIcon = (ImageView) findViewById(R.id.item_icon_three);
		ucName = (TextView) findViewById(R.id.item_text_three);
		ucDownloadIcon = (ImageView) findViewById(R.id.item_icon_four);
		ucDesc = (TextView) findViewById(R.id.item_text_four);
		dolphinIcon = (ImageView) findViewById(R.id.item_icon_five);
		dolphinName = (TextView) findViewById(R.id.item_text_five);
		dolphinDownloadIcon = (ImageView) findViewById(R.id.item_icon_six);
		dolphinDesc = (TextView) findViewById(R.id.item_text_six);
		titleText = (TextView) findViewById(R.id.header_title);
		subtitleText = (TextView) findViewById(R.id.header_subtitle);
		tipIcon = (ImageView) findViewById(R.id.header_tips_icon);	
		
		wifiMouseLink = (LinearLayout) findViewById(R.id.ll_play_link_one);
		wifiMouseLink.setOnClickListener(this);
		ucLink = (LinearLayout) findViewById(R.id.ll_play_link_two);
		ucLink.setOnClickListener(this);
		dolphinLink = (LinearLayout) findViewById(R.id.ll_dolphin_link);
		dolphinLink.setOnClickListener(this);
		
		
		ringOuter = (ImageView) findViewById(R.id.ring_outer);
		ringMiddle = (ImageView) findViewById(R.id.ring_middle);
		ringInner = (ImageView) findViewById(R.id.ring_inner);
		ringCenter = (ImageView) findViewById(R.id.ring_center);	
		topLayout = (RelativeLayout) findViewById(R.id.top_layout);
		ringLayout = (RelativeLayout) findViewById(R.id.ring_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);	
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		
		slideOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.push_out);
		slideInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.panel_slide_in);
		fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.panel_fade_in);
		headerLayout = (RelativeLayout) findViewById(R.id.header);
		resultLayout = (RelativeLayout) findViewById(R.id.result_layout);
		processListView = (CustomListView) findViewById(R.id.process_list);
		processListView.setOnItemClickListener(this);
		usedLabel = (TextView) findViewById(R.id.memory_used_label);
		freeLabel = (TextView) findViewById(R.id.memory_free_label);
		percentText = (TextView) findViewById(R.id.memory_percent);
		tipText = (TextView) findViewById(R.id.report_tip);		
		countText = (TextView) findViewById(R.id.selected_count);
		usedText = (TextView) findViewById(R.id.memory_used);
		freeText = (TextView) findViewById(R.id.memory_free);
		closeButton = (Button) findViewById(R.id.button_close);
		closeButton.setOnClickListener(this);
		actionButton = (Button) findViewById(R.id.button_action);
		actionButton.setOnClickListener(this);
		listContainer = (LinearLayout) findViewById(R.id.list_container);
		processContainer = (LinearLayout) findViewById(R.id.process_container);
		// ListHeightLayoutListener runs on every global layout pass of listContainer, not just
		// once.
		listContainer.getViewTreeObserver().addOnGlobalLayoutListener(
				new ListHeightLayoutListener(this));
		findViewById(R.id.rl_ram_cleared_back).setOnClickListener(
				new CloseActivityClickListener(this));
		emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
		scanLayout = (LinearLayout) findViewById(R.id.scan_layout);	
		slideOutAnimation
				.setAnimationListener(new ListCollapseAnimationListener(this));
		// Scans only if more than 60000 ms (one minute) have passed since the stored last-clean
		// time, with 0 passed as its default.
		if (System.currentTimeMillis() - PrefUtils.getLastCleanTime(this.context, 0L) > 60000L)
		{
			long totalMemory = MemoryUtils.getTotalMemory();
			// Used-memory percent in integer math, e.g. total 2,000,000 and available 500,000 give
			// 1,500,000 × 100 / 2,000,000 = 75. Multiplying before dividing keeps the integer
			// result from truncating to 0.
			memoryPercent = (int) ((totalMemory - MemoryUtils.getAvailableMemory(context))
					* 100L / totalMemory);
			// Called on the main thread during onCreate, so runOnUiThread runs RefreshListRunnable
			// immediately, before ProcessLoadTask is started.
			runOnUiThread(new RefreshListRunnable(this));
			new ProcessLoadTask(this).execute(new Void[0]);
		} else {
			 // Otherwise no scan runs: the scan panel is hidden and the stored memory percent is
			 // shown.
			 scanLayout.setVisibility(View.GONE);		      
		     resultLayout.setVisibility(View.VISIBLE);
		      int memUsage = PrefUtils.getMemoryPercent(this.context);
		      this.percentText.setText(memUsage + "%");
		      // The thresholds split usage into three bands: below 30 always shows "99%", 30 to 69
		      // shows 125 minus usage, and 70 or more hides the tip.
		      if (memUsage < 30)
		      {
		        this.tipText.setText(getResources().getString(R.string.memory_rank_tip, new Object[] {"99%" }));
		      }
		      else if ((memUsage >= 30) && (memUsage < 70))
		      {
		        // The arithmetic runs before the string join, e.g. memUsage 50 gives "75%".
		        this.tipText.setText(getResources().getString(R.string.memory_rank_tip, new Object[] {125 - memUsage + "%" }));
		      }
		      else if (memUsage >= 70)
		      {
		        this.tipText.setVisibility(View.GONE);
		      }
		}

		spinnerIcon = (ImageView) findViewById(R.id.spinner_icon);
		contentLayout = (RelativeLayout) findViewById(R.id.container);

		titleLabel = (TextView) findViewById(R.id.title_name);
		titleLabel.setText(getString(R.string.title_process_manage));
		
		((LinearLayout) findViewById(R.id.title_bar))
				.setOnClickListener(new CloseProcessClickListener(this));

		// The spinner starts on both paths, including the stored-result path where no scan runs.
		startSpinnerAnimation();

		// These are contentLayout's live params, which are changed and then set back so the new
		// height takes effect.
		RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		int statusBarHeight=0;
		// status bar height is read from the internal framework dimension
		try
        {
          // Reads the status_bar_height id from the framework's internal R$dimen class by
          // reflection; get() on a static field ignores the created instance.
          Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
          Object dimens = dimenClass.newInstance();
          int statusBarResId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimens).toString());
          statusBarHeight = getResources().getDimensionPixelSize(statusBarResId);
        }
        catch (Exception e)
        {
          // On any failure statusBarHeight stays 0, so only the 196dp is subtracted below.
          e.printStackTrace();
        }
		
		// Example: a 1920 px screen with a 75 px status bar, where dip2px returns 588 for 196dp,
		// gives 1920 − (75 + 588) = 1257 px.
		contentHeight = screenHeight - (statusBarHeight + DensityUtils.dip2px(this.context, 196.0F));
		
		listParams.height = contentHeight;
		contentLayout.setLayoutParams(listParams);
		
		//注册拖动事件
		gestureDetector = new GestureHelper(this.context,new ProcessSlideListener(this)).getGestureDetector();        

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Raises the same stopped flag the stop button uses, and clears the spinner so its
		// animation does not keep running.
		stopped = true;
		spinnerIcon.clearAnimation();
	}

	/**
	 * A tap on a list row opens a popup for that row's AppInfo with two actions.
	 */
	@Override
	public void onItemClick(AdapterView adapterView, View v, int position, long id) {
		AppInfo processInfo = (AppInfo) adapterView
				.getItemAtPosition(position);

		ActionPopup popup = new ActionPopup(v);
		PopupMenuItem killItem = new PopupMenuItem();
		killItem.setTitle(getString(R.string.kill_process));
		// Each listener gets the activity, the popup and the tapped AppInfo, so it can close the
		// popup and act on that one process.
		killItem.setListener(new KillProcessClickListener(this,
				popup, processInfo));
		popup.addItem(killItem);
		PopupMenuItem ignoreItem = new PopupMenuItem();
		ignoreItem.setTitle(getString(R.string.ignore));
		ignoreItem.setListener(new IgnoreProcessClickListener(this,
				popup, processInfo));
		popup.addItem(ignoreItem);
		
		// Items must be added before show(), since the popup is displayed with whatever it holds
		// at this point.
		popup.show();
	}

	
	/**
	 * Analytics pause is reported before the superclass call, pairing with the resume report in
	 * onResume.
	 */
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);

		com.google.android.gms.analytics.k tracker = com.google.android.gms.analytics.c.a(this).c();
		tracker.a("ProcessManagerActicity");
		tracker.a(new com.google.android.gms.analytics.f().a());
		super.onResume();
	}
	
	/**
	 * Touches that reach the activity itself, with no child handling them, go only to the gesture
	 * detector, and its result decides whether they count as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	  {
	    return this.gestureDetector.onTouchEvent(event);
	  }
	


}
