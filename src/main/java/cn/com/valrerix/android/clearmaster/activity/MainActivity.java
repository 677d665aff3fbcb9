/*
 * Runs the main screen: three image views that open the process, system-detail and storage
 * screens, a clean button, shortcuts to the other tools, and a popup menu. onCreate wires views
 * and animations and counts launches for a rating prompt. It also registers a battery receiver and
 * starts background runnables for setup, cache clearing and, on unrooted devices, cleaning. A
 * clean-button click resets the clean state, starts MemoryRefreshThread and the icon's fade-in,
 * and disables nine views until a helper calls enableButtons. onResume recomputes memory usage and
 * the temperature text, then posts messages 10003 and 10002 to MainHandler, which onStop removes.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.clean.CleanTask;
import cn.com.valrerix.android.clearmaster.custom.MemoImageView;
import cn.com.valrerix.android.clearmaster.custom.MessageDialog;
import cn.com.valrerix.android.clearmaster.custom.StorImageView;
import cn.com.valrerix.android.clearmaster.custom.TempImageView;
import cn.com.valrerix.android.clearmaster.popup.ActionPopup;
import cn.com.valrerix.android.clearmaster.popup.PopupMenuItem;
import cn.com.valrerix.android.clearmaster.service.NotificationService;
import cn.com.valrerix.android.clearmaster.util.MemoryUtils;
import cn.com.valrerix.android.clearmaster.util.PrefUtils;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;
import cn.com.valrerix.android.clearmaster.util.StorageUtils;
import cn.com.valrerix.android.util.RootUtil;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends Activity implements View.OnClickListener {
   /**
    * Used-memory percentage, refreshed on every onResume from either live data or the stored
    * value.
    */
   int memoryPercent;
   /**
    * Created in the constructor so that one instance is registered in onCreate and unregistered in
    * onDestroy.
    */
   private BroadcastReceiver batteryReceiver;
   /**
    * Both flags are cleared on each clean-button click and set only through markCleanStarted and
    * markCleanFinished.
    */
   boolean cleanFinished = false;
   boolean cleanStarted = false;
   ImageView cleanButton;
   CleanTask cleanTask;
   Context context;
   private Animation fadeInAnim;
   Animation fadeOutAnim;
   ImageView iconView;
   String cleanedSizeText;
   String freedPercentText;
   int tempGaugeLevel = 0;
   MemoImageView memoImage;
   final Handler mainHandler = new MainHandler(this);
   ImageView scoreView;
   TextView tempText;
   TempImageView tempImage;
   TextView scoreText;
   TextView storageText;
   StorImageView storImage;
   ImageButton dailyButton;
   ImageButton appManButton;
   RelativeLayout appManLayout;
   RelativeLayout dailyLayout;
   ActionPopup menuPopup;
   int storageGaugeLevel = 0;
   int memoryGaugeLevel = 0;
   SharedPreferences prefs;
   private ImageView refreshIcon;
   boolean cleanDue = false;
   private Animation spinAnim;
   /**
    * Stays 0 until assigned; onResume reads it as tenths of a degree Celsius.
    */
   int temperature;
   String[] whiteList = new String[]{"com.android.launcher", "com.tencent.mm", "com.android.phone", "android", "com.google.android.gsf", "com.tencent.mobileqq", "com.tencent.padqq", "com.android.systemui", "com.lge.quickcover", "com.sec.android.sviewcover"};
   /**
    * Starts at 1 and is overwritten only in onCreate's root branch; if the package lookup there
    * fails, the earlier value stays.
    */
   int versionCode = 1;

   public MainActivity() {
      this.batteryReceiver = new BatteryTemperatureReceiver(this);
   }

   /**
    * Re-enables the same nine views that the clean-button branch of onClick disables. It is static
    * so helper classes holding the activity can call it.
    */
   static void enableButtons(MainActivity activity) {
      activity.cleanButton.setClickable(true);
      activity.dailyLayout.setClickable(true);
      activity.appManLayout.setClickable(true);
      activity.scoreView.setClickable(true);
      activity.dailyButton.setClickable(true);
      activity.appManButton.setClickable(true);
      activity.tempImage.setClickable(true);
      activity.memoImage.setClickable(true);
      activity.storImage.setClickable(true);
   }

   // Percentage of used space over all storages that are found
   public static int getStorageUsage() {
      long internalTotal = StorageUtils.getInternalTotalSize();
      long internalAvailable = StorageUtils.getInternalAvailableSize();
      long totalSize = StorageUtils.getExternalTotalSize();
      long availableSize = StorageUtils.getExternalAvailableSize();
      // Internal storage is added only when isSameSize reports a difference in either the total or
      // the available size. When both pairs match, the two are treated as one volume and counted
      // once.
      if(!SizeFormatter.isSameSize(internalTotal, totalSize) || !SizeFormatter.isSameSize(internalAvailable, availableSize)) {
         totalSize += internalTotal;
         availableSize += internalAvailable;
      }

      String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
      String secondaryPath = StorageUtils.getSecondaryStoragePath();
      if(!TextUtils.isEmpty(secondaryPath) && !externalPath.equals(secondaryPath)) {
         long secondaryTotal = StorageUtils.getTotalSize(secondaryPath);
         long secondaryAvailable = StorageUtils.getAvailableSize(secondaryPath);
         // The secondary volume counts only if its path is non-empty and differs from the primary
         // external path, its total is positive, and that total differs from the internal total.
         if(secondaryTotal > 0L && secondaryTotal != internalTotal) {
            totalSize += secondaryTotal;
            availableSize += secondaryAvailable;
         }
      }

      // Multiplying by 100 before dividing keeps integer precision, and the result is truncated.
      // Example: totals 32000 + 16000 = 48000 and free 8000 + 4000 = 12000 give 36000 * 100 /
      // 48000 = 75.
      return (int)((totalSize - availableSize) * 100L / totalSize);
   }

   final int getMemoryUsage() {
      long totalMemory = MemoryUtils.getTotalMemory();
      // Same truncated percentage: 2000 total and 500 available give 1500 * 100 / 2000 = 75.
      return (int)((totalMemory - MemoryUtils.getAvailableMemory(this)) * 100L / totalMemory);
   }

   private int getVersionCode() {
      int code;
      try {
         code = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
      } catch (PackageManager.NameNotFoundException e) {
         Log.e("msg", e.getMessage());
         // -1 marks a failed lookup; onCreate compares it against the stored version like any
         // other code.
         code = -1;
      }

      return code;
   }

   /**
    * Static setters let helper classes that hold only the activity reference update its flags.
    */
   static void markCleanStarted(MainActivity activity) {
      activity.cleanStarted = true;
   }

   static void markCleanFinished(MainActivity activity) {
      activity.cleanFinished = true;
   }

   @Override
   public void onClick(View view) {
      switch(view.getId()) {
      case R.id.view_memo:
         this.startActivity(new Intent(this, ProcessManagerActicity.class));
         return;
      case R.id.view_temp:
         this.startActivity(new Intent(this, SystemDetailActivity.class));
         return;
      case R.id.view_stor:
         this.startActivity(new Intent(this, StorageSpaceActivity.class));
         return;
      case R.id.iv_main_button:
         // Resetting the flags and dropping the old task before the refresh thread starts keeps
         // state from an earlier run out of this one.
         this.cleanStarted = false;
         this.cleanFinished = false;
         this.cleanTask = null;
         (new MemoryRefreshThread(this)).start();
         if(this.fadeInAnim != null) {
            // FirstAnimationListener, attached in onCreate, is notified as this animation runs.
            this.iconView.startAnimation(this.fadeInAnim);
         }

         // cleanDue becomes true when more than 60000 ms have passed since the stored clean
         // time.
         if(System.currentTimeMillis() - PrefUtils.getLastCleanTime(this.context, 0L) > 60000L) {
            this.cleanDue = true;
         } else {
            this.cleanDue = false;
         }

         // All nine clickable views stay disabled until enableButtons is called, which blocks a
         // second clean or a jump to another screen mid-run.
         this.cleanButton.setClickable(false);
         this.dailyLayout.setClickable(false);
         this.appManLayout.setClickable(false);
         this.scoreView.setClickable(false);
         this.dailyButton.setClickable(false);
         this.appManButton.setClickable(false);
         this.tempImage.setClickable(false);
         this.memoImage.setClickable(false);
         this.storImage.setClickable(false);
         return;
      case R.id.rl_main_junk:
         this.startActivity(new Intent(this, DailyClearActivity.class));
         return;
      case R.id.ib_main_cache:
         this.startActivity(new Intent(this, DailyClearActivity.class));
         return;
      case R.id.rl_main_app:
         this.startActivity(new Intent(this, AppManActivity.class));
         return;
      case R.id.ib_main_files:
         this.startActivity(new Intent(this, AppManActivity.class));
         return;
      default:
      }
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      if(this.spinAnim != null) {
         ImageView icon = this.refreshIcon;
         // Only an animation that has already started is restarted, and it is cleared first so the
         // spin carries on after the configuration change.
         if(icon != null && this.spinAnim.hasStarted()) {
            this.refreshIcon.clearAnimation();
            this.refreshIcon.startAnimation(this.spinAnim);
         }
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_main);
      this.context = this;
      this.memoImage = (MemoImageView)this.findViewById(R.id.view_memo);
      this.tempImage = (TempImageView)this.findViewById(R.id.view_temp);
      this.storImage = (StorImageView)this.findViewById(R.id.view_stor);
      this.refreshIcon = (ImageView)this.findViewById(R.id.iv_light);
      this.iconView = (ImageView)this.findViewById(R.id.iv_little_rocket);
      this.cleanButton = (ImageView)this.findViewById(R.id.iv_main_button);
      this.scoreView = (ImageView)this.findViewById(R.id.rl_main_more);
      this.dailyButton = (ImageButton)this.findViewById(R.id.ib_main_cache);
      this.appManButton = (ImageButton)this.findViewById(R.id.ib_main_files);
      this.tempText = (TextView)this.findViewById(R.id.tv_main_tempnum);
      this.scoreText = (TextView)this.findViewById(R.id.tv_main_memonum);
      this.storageText = (TextView)this.findViewById(R.id.tv_main_stornum);
      this.appManLayout = (RelativeLayout)this.findViewById(R.id.rl_main_app);
      this.dailyLayout = (RelativeLayout)this.findViewById(R.id.rl_main_junk);
      this.fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.rocket_in);
      this.fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.rocket_out);
      this.fadeInAnim.setAnimationListener(new FirstAnimationListener(this));
      this.fadeOutAnim.setAnimationListener(new SecondAnimationListener(this));
      this.spinAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_forever);
      LinearInterpolator interpolator = new LinearInterpolator();
      // Linear interpolation gives the repeating rotation a constant speed instead of easing in
      // and out on each cycle.
      this.spinAnim.setInterpolator(interpolator);
      this.scoreView.setOnClickListener(this);
      this.cleanButton.setOnClickListener(this);
      this.dailyButton.setOnClickListener(this);
      this.appManButton.setOnClickListener(this);
      this.tempImage.setOnClickListener(this);
      this.memoImage.setOnClickListener(this);
      this.storImage.setOnClickListener(this);
      this.appManLayout.setOnClickListener(this);
      this.dailyLayout.setOnClickListener(this);
      MobclickAgent.updateOnlineConfig(this);
      UmengUpdateAgent.setUpdateOnlyWifi(false);
      UmengUpdateAgent.update(this);
      this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
      int savedVersion = this.prefs.getInt("version", 0);
      int launchCount = this.prefs.getInt("count", 0);
      // Count launches of the current version and ask for a rating on the fifth one
      if(savedVersion >= this.getVersionCode() && savedVersion <= this.getVersionCode()) {
         ++launchCount;
         this.prefs.edit().putInt("count", launchCount).commit();
         if(launchCount == 5) {
            MessageDialog rateDialog = new MessageDialog(this.context);
            rateDialog.setTitleResId(R.string.menu_rate);
            rateDialog.setMessageResId(R.string.rate_message);
            rateDialog.setPositiveButton(R.string.rate_now, new RateAppClickListener(this, rateDialog));
            rateDialog.setNegativeButton(R.string.rate_later, new RateLaterClickListener(this, rateDialog));
            rateDialog.show();
         }
      } else {
         this.prefs.edit().putInt("version", this.getVersionCode()).commit();
         this.prefs.edit().putInt("count", 0).commit();
      }

      // BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the latest battery state
      // right after registering, not only on the next change.
      this.registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
      // Hidden while the menu's four items are added, then shown again below.
      this.scoreView.setVisibility(View.INVISIBLE);
      this.menuPopup = new ActionPopup(this.scoreView);
      PopupMenuItem feedbackItem = new PopupMenuItem();
      feedbackItem.setTitle(this.getString(R.string.menu_feedback));
      feedbackItem.setListener(new FeedbackClickListener(this));
      this.menuPopup.addItem(feedbackItem);
      PopupMenuItem rateItem = new PopupMenuItem();
      rateItem.setTitle(this.getString(R.string.menu_rate));
      rateItem.setListener(new RateClickListener(this));
      this.menuPopup.addItem(rateItem);
      PopupMenuItem settingsItem = new PopupMenuItem();
      settingsItem.setTitle(this.getString(R.string.menu_settings));
      settingsItem.setListener(new SettingsClickListener(this));
      this.menuPopup.addItem(settingsItem);
      PopupMenuItem aboutItem = new PopupMenuItem();
      aboutItem.setTitle(this.getString(R.string.menu_about));
      aboutItem.setListener(new AboutClickListener(this));
      this.menuPopup.addItem(aboutItem);
      this.scoreView.setVisibility(View.VISIBLE);
      // Replaces the listener set earlier to this activity, so onClick never receives clicks from
      // this view.
      this.scoreView.setOnClickListener(new MainMenuClickListener(this));
      this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
      // InitKeepRunnable runs on a new thread only while the initKeep preference is false, which
      // is also its default.
      if(!this.prefs.getBoolean("initKeep", false)) {
         (new Thread(new InitKeepRunnable(this))).start();
      }

      (new Thread(new ClearCacheRunnable(this))).start();
      // CleanRunnable is started here only when RootUtil reports the device as not rooted.
      if(RootUtil.isRoot(this.context)) {
         // Rooted but without root permission: the dialog may be offered. Rooted with permission:
         // nothing is started here.
         if(!RootUtil.hasRootPermission(this.context)) {
            int grantedRootCode = this.prefs.getInt("grant_root_code", 0);
            try {
               this.versionCode = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
               e.printStackTrace();
            }

            // The dialog shows while the stored grant_root_code is below the current version code;
            // for example, the default 0 against version 12 shows it.
            if(grantedRootCode < this.versionCode) {
               MessageDialog rootDialog = new MessageDialog(this.context);
               rootDialog.setTitleResId(R.string.root_dialog_title);
               rootDialog.setMessageResId(R.string.root_dialog_message);
               rootDialog.setNegativeButton(R.string.cancel, null);
               CheckBox checkBox = new CheckBox(this.context);
               checkBox.setButtonDrawable(R.drawable.custom_check_btn);
               checkBox.setText(R.string.remember_my_choice);
               checkBox.setTextColor(this.context.getResources().getColor(R.color.heigh_light_background));
               checkBox.setOnCheckedChangeListener(new RootGrantCheckedListener(this));
               rootDialog.addCustomView(checkBox);
               rootDialog.setPositiveButton(R.string.root_dialog_ok, new StartCleanClickListener(this, rootDialog));
               rootDialog.show();
            }
         }
      } else {
         (new Thread(new CleanRunnable(this))).start();
      }

      if(PrefUtils.isNotificationEnabled(this)) {
         this.startService(new Intent(this.context, NotificationService.class));
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      this.memoImage.stopAnimation();
      this.storImage.stopAnimation();
      this.refreshIcon.clearAnimation();
      // Pairs with the registerReceiver call in onCreate; without it the receiver would leak once
      // the activity is gone.
      this.unregisterReceiver(this.batteryReceiver);
   }

   @Override
   protected void onResume() {
      // Integer division drops the tenths: 355 gives 35 ℃, and 35 * 1.8 + 32 = 95 °F after the
      // cast truncates.
      int celsius = this.temperature / 10;
      int fahrenheit = (int)((double)celsius * 1.8D + 32.0D);
      // Any unit setting other than "Fahrenheit" shows Celsius.
      if(PrefUtils.getTemperatureUnit(this).equals("Fahrenheit")) {
         this.tempText.setText((new StringBuilder(String.valueOf(fahrenheit))).append("°F").toString());
      } else {
         this.tempText.setText((new StringBuilder(String.valueOf(celsius))).append("℃").toString());
      }

      super.onResume();
      // Both levels go back to 0 on every resume, before the delayed messages are posted.
      this.memoryGaugeLevel = 0;
      this.storageGaugeLevel = 0;
      // memoryPercent receives a memory usage percentage. The live value is used only when more
      // than a minute has passed since the last clean; otherwise the stored one is.
      if(System.currentTimeMillis() - PrefUtils.getLastCleanTime(this.context, 0L) > 60000L) {
         this.memoryPercent = this.getMemoryUsage();
      } else {
         this.memoryPercent = PrefUtils.getMemoryPercent(this.context);
      }

      // Both messages reach MainHandler after 100 ms; onStop removes any that are still pending,
      // so they are not handled after the screen stops.
      this.mainHandler.sendEmptyMessageDelayed(10003, 100L);
      this.mainHandler.sendEmptyMessageDelayed(10002, 100L);
      if(this.spinAnim != null) {
         // Started on every resume because onStop clears it.
         this.refreshIcon.startAnimation(this.spinAnim);
      }

      MobclickAgent.onResume(this);
      com.google.android.gms.analytics.k tracker = com.google.android.gms.analytics.c.a(this).c();
      tracker.a("MainActivity");
      tracker.a((new com.google.android.gms.analytics.f()).a());
   }

   @Override
   protected void onStop() {
      super.onStop();
      this.mainHandler.removeMessages(10003);
      this.mainHandler.removeMessages(10002);
      // These animations are stopped here, and the spin is restarted by onResume when the screen
      // returns.
      this.memoImage.stopAnimation();
      this.storImage.stopAnimation();
      this.refreshIcon.clearAnimation();
   }
}
