/*
 * Runs the one-key clean screen: onCreate wires up the views and a six-item floating menu, then
 * starts LoadJunkTask on a new thread, and the clean button launches CleanTask on another when
 * rubbishBytes or cacheBytes is above zero. The static helpers take the activity so other classes
 * can run the rubbish-drop and trash-shake animations and the point-wall dialog against its
 * fields. The promo area depends on the locale country: outside CN it shows an AdMob banner, while
 * in CN setupFlipper fills a ViewFlipper from AdEntry items. Whose view ids index into appList. A
 * double back press within three seconds finishes the activity.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.com.valrerix.android.clearmaster.custom.MessageDialog;
import cn.com.valrerix.android.clearmaster.model.AdEntry;
import cn.com.valrerix.android.clearmaster.popup.ActionPopup;
import cn.com.valrerix.android.clearmaster.popup.PopupMenuItem;
import cn.com.valrerix.android.clearmaster.util.ActivityUtils;
import cn.com.valrerix.android.clearmaster.util.AdConfigUtil;
import cn.com.valrerix.android.clearmaster.util.IconDownloader;
import cn.com.valrerix.android.clearmaster.util.StatUtil;
import cn.com.valrerix.android.util.LogUtil;

import com.dashi.sdk.SdkAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;

public class OptimizationActivity extends Activity implements View.OnClickListener {
    /**
     * Assigned to this in onCreate before any helper reads it, so setupFlipper and the dialogs can
     * use it.
     */
    Context context;

    SharedPreferences preferences;
    
    ImageView spareIcon;
    ImageView rubbishIcon;
    ImageView trashIcon;
    ImageView cleanButton;
    TextView statusText;
    TextView rubbishLabelText;
    TextView rubbishSizeText;
    TextView cacheLabelText;
    TextView cacheSizeText;

    ActionPopup floatingMenu;

    /**
     * Read by doClick to decide whether a clean is worth starting; a clean runs if either byte
     * count is above zero.
     */
    long rubbishBytes;
    long cacheBytes;
    long totalBytes;

    /**
     * Reset to zero each time shakeTrash begins a new shake.
     */
    int rotationCount;

    /**
     * AdEntry items in flipper order; each flipper child's view id is its index here, which
     * onClick uses to find the entry. Stays null when the banner branch is taken instead of
     * setupFlipper.
     */
    ArrayList appList;

    /**
     * Together with lastBackTime, implements the two-press exit in onKeyDown.
     */
    private boolean backPressed = false;
    private long lastBackTime = 0;

    LinearLayout slideLayout;
    /**
     * slideStarted stops onWindowFocusChanged from starting the slide a second time; the slide
     * starts only once slideReady is true.
     */
    private boolean slideStarted = false;
    private boolean slideReady = false;

    private static AdEntry pickAd(ArrayList ads) {
        // Math.random() is in [0,1), so draw is an integer from 1 to 10 inclusive.
        int draw = (int) (Math.random() * 10 + 1);
        LogUtil.print("debug", "random ad : " + draw);
        if (ads != null && ads.size() > 0) {
            for (Object element : ads) {
                AdEntry item = (AdEntry) element;
                // Ranges are inclusive and the first match wins; with ranges 1-3 and 4-10, a draw
                // of 5 returns the second entry. A draw in no range falls through to null.
                if (draw >= item.getRangeStart() && draw <= item.getRangeEnd()) {
                    return item;
                }
            }
        }

        return null;
    }

    private void setupFlipper() {
        ViewFlipper flipper = (ViewFlipper) this.findViewById(R.id.flipper);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.flipper_push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.flipper_push_left_out));

        // With a null or empty list, appList stays empty and the flipper is hidden below.
        ArrayList itemlist = AdConfigUtil.getAdList(context);
        appList = new ArrayList();
        if (itemlist != null && itemlist.size() > 0) {
            AdEntry ad = pickAd(itemlist);
            PackageManager pm = context.getPackageManager();
            PackageInfo packInfo = null;
            try {
                // pickAd can return null, so the lookup is skipped then; NameNotFoundException
                // leaves packInfo null, meaning the package is not installed.
                packInfo = ad == null ? null : pm.getPackageInfo(ad.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (packInfo != null) {
                // An already installed pick is swapped for the first uninstalled entry; if every
                // entry is installed this yields null and no promos are shown.
                ad = pickUninstalled(itemlist);
            }
            
            if (ad != null) {
                appList.add(ad);
                
                // The chosen entry goes first, then every other entry whose package name differs,
                // so entries sharing the chosen package are dropped.
                for (AdEntry item : (ArrayList<AdEntry>) itemlist) {
                    if (!item.getPackageName().equals(ad.getPackageName())) {
                        appList.add(item);
                    }
                }
            }
        }
        if (appList.size() > 0) {
            for (int i = 0; i < appList.size(); i++) {
                AdEntry ad = (AdEntry)appList.get(i);
                View v = LayoutInflater.from(context).inflate(
                        R.layout.app_ad_item, null);
                // The index becomes the view id so onClick can map a tapped child back to appList.
                v.setId(i);
                ImageView icon = (ImageView) v.findViewById(R.id.app_icon);
                TextView title = (TextView) v.findViewById(R.id.title);
                // A placeholder image shows until the downloader's callback supplies the real
                // icon, cached under the package name.
                icon.setImageResource(R.drawable.icon_temp);
                IconDownloader loader = new IconDownloader(new IconLoadCallback(this, icon));
                loader.setFileName(ad.getPackageName() + "_icon.png");
                loader.download(ad.getIconUrl());
                title.setText(ad.getSummary());
                v.setOnClickListener(this);
                flipper.addView(v, i);
            }

            flipper.setVisibility(View.VISIBLE);
            flipper.startFlipping();
        } else {
            flipper.setVisibility(View.GONE);
        }

        // Started whether or not any promo entries were shown.
        new Thread(new OptimizationLoadAppsTask(this)).start();
    }

    static void showPointWallDialog(OptimizationActivity activity, int points, String appName) {
        // Shows only for locale country CN and while the "showPointWallDialog" preference is true,
        // which it is by default.
        if ("CN".equalsIgnoreCase(activity.getResources().getConfiguration().locale.getCountry())
                && activity.preferences.getBoolean("showPointWallDialog", true)) {
            MessageDialog dialog = new MessageDialog(activity.context);
            dialog.setTitleResId(R.string.hint_choice);
            // The message is formatted with the app name and the point count.
            dialog.setMessage(activity.getString(R.string.point_wall_message, appName, points));
            CheckBox checkBox = new CheckBox(activity.context);
            checkBox.setButtonDrawable(activity.getResources().getDrawable(R.drawable.custom_check_btn));
            checkBox.setChecked(false);
            checkBox.setText(R.string.remember_my_choice);
            checkBox.setTextColor(activity.getResources().getColor(R.color.heigh_light_background));
            // The check listener and the confirm listener both get the activity, so they can act
            // on its preferences and state.
            checkBox.setOnCheckedChangeListener(new PointWallCheckListener(activity));
            dialog.addCustomView(checkBox);
            dialog.setPositiveButton(R.string.point_wall_confirm, new PointWallConfirmListener(activity, dialog));
            dialog.setNegativeButton(R.string.text_cancel, null);
            dialog.show();
        }
    }

    /**
     * Returns the first entry whose package lookup fails, i.e. is not installed, or null if the
     * list is null, empty or fully installed.
     */
    private AdEntry pickUninstalled(ArrayList itemlist) {
        PackageManager pm = context.getPackageManager();
        if (itemlist != null && itemlist.size() > 0) {
            for (Object element : itemlist) {
                AdEntry item = (AdEntry)element;
                PackageInfo packInfo = null;
                try {
                    packInfo = pm.getPackageInfo(item.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (packInfo == null) {
                    return item;
                }
            }
        }
        
        return null;
    }

    // Drops the rubbish icon into the trash can in a loop
    static void startRubbishAnimation(OptimizationActivity activity) {
        // Shows the rubbish icon, opens the lid and disables the clean button while cleaning;
        // stopRubbishAnimation does not re-enable the button.
        activity.rubbishIcon.setVisibility(View.VISIBLE);
        activity.trashIcon.setImageResource(R.drawable.trash_open);
        activity.cleanButton.setImageResource(R.drawable.oc_start_btn_disabled);
        activity.statusText.setText(R.string.rubbish_cleaning);
        activity.cleanButton.setClickable(false);
        // Targets the trash can's horizontal center and 30 px below its top, against the rubbish
        // icon's center and top; e.g. trash left 200 and width 100 gives trashX 250, rubbish left
        // 40 and width 60 gives rubbishX 70, so the icon moves 180 px right. Width/2 is integer
        // division.
        float trashX = activity.trashIcon.getLeft() + activity.trashIcon.getWidth() / 2;
        float trashY = activity.trashIcon.getTop() + 30;
        float rubbishX = activity.rubbishIcon.getLeft() + activity.rubbishIcon.getWidth() / 2;
        float rubbishY = activity.rubbishIcon.getTop();
        LogUtil.print("debug", "trash_x : " + trashX);
        LogUtil.print("debug", "trash_y : " + trashY);
        LogUtil.print("debug", "rubbish_x : " + rubbishX);
        LogUtil.print("debug", "rubbish_y : " + rubbishY);

        // Linear horizontal motion combined with accelerating vertical motion traces a falling
        // curve toward the can.
        TranslateAnimation moveX = new TranslateAnimation(0, trashX - rubbishX, 0, 0);
        moveX.setDuration(800);
        moveX.setRepeatCount(Animation.INFINITE);
        moveX.setStartOffset(300);
        moveX.setInterpolator(new LinearInterpolator());

        TranslateAnimation moveY = new TranslateAnimation(0, 0, 0, trashY - rubbishY);
        moveY.setDuration(800);
        moveY.setRepeatCount(Animation.INFINITE);
        moveY.setStartOffset(300);
        moveY.setInterpolator(new AccelerateInterpolator());

        // All four parts share an 800 ms duration, a 300 ms start offset and infinite repeats, so
        // they restart in step on each drop.
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(800);
        fadeIn.setRepeatCount(Animation.INFINITE);
        fadeIn.setStartOffset(300);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ScaleAnimation scale;
        // Screens 320 px tall or less grow the icon only to full size, larger ones to 1.3x, both
        // scaling about the icon's center.
        if (metrics.heightPixels <= 320) {
            scale = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            scale = new ScaleAnimation(0.6f, 1.3f, 0.6f, 1.3f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        scale.setDuration(800);
        scale.setRepeatCount(Animation.INFINITE);
        scale.setStartOffset(300);

        // false lets each part keep its own interpolator instead of one shared interpolator for
        // the whole set.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(fadeIn);
        set.addAnimation(scale);
        set.addAnimation(moveY);
        set.addAnimation(moveX);
        activity.rubbishIcon.startAnimation(set);
    }

    static void stopRubbishAnimation(OptimizationActivity activity) {
        // Clearing the animation ends the infinite loop; the icon is hidden and the lid closed
        // again.
        activity.rubbishIcon.clearAnimation();
        activity.rubbishIcon.setVisibility(View.INVISIBLE);
        activity.trashIcon.setImageResource(R.drawable.trash_close);
    }

    // Swings the trash can back and forth, each swing starting the other
    static void shakeTrash(OptimizationActivity activity) {
        // Each swing rotates 10 degrees either way about the bottom center of the can (pivot x
        // 0.5, y 1.0) over 100 ms.
        activity.rotationCount = 0;
        RotateAnimation swingLeft = new RotateAnimation(10, -10,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        swingLeft.setDuration(100);
        RotateAnimation swingRight = new RotateAnimation(-10, 10,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        swingRight.setDuration(100);
        activity.trashIcon.startAnimation(swingLeft);
        // The listeners are attached in the same call as startAnimation, before the view draws its
        // first frame, and each holds the opposite swing to chain them back and forth.
        swingRight.setAnimationListener(new TrashShakeBackListener(activity, swingLeft));
        swingLeft.setAnimationListener(new TrashShakeListener(activity, swingRight));
    }

    /**
     * Handles the close button, clean button and more button, dispatching on the view id.
     */
    public void doClick(View v) {
        switch (v.getId()) {
        case R.id.ad_close:
            findViewById(R.id.ad_container).setVisibility(View.GONE);
            break;
        case R.id.start_optimize:
            // With nothing found to remove, only a toast is shown and no thread starts.
            if (rubbishBytes > 0 || cacheBytes > 0) {
                new Thread(new CleanTask(this)).start();
            } else {
                Toast.makeText(context, R.string.no_need_optimize_now,
                        Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.btn_more:
            floatingMenu.toggle();
            break;
        }
    }

    
    @Override
    public void onClick(View v) {
        // Flipper children carry their appList index as id, set in setupFlipper.
        int id = v.getId();
        
        AdEntry ad = (AdEntry)this.appList.get(id);
        if (ad != null) {
            PackageInfo packInfo = null;
            try {
                packInfo = context.getPackageManager().getPackageInfo(ad.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // An uninstalled app records a "click" event and opens a dialog whose positive button
            // is handled by AppClickListener; an installed one records "open" and is launched
            // directly.
            if (packInfo == null) {
                StatUtil.onEvent(context, "click", ad.getName());
                MessageDialog dialog = new MessageDialog(context);
                dialog.setTitle(ad.getName());
                dialog.setMessage(ad.getDescription());
                dialog.setPositiveButton("使用", new AppClickListener(this, dialog, ad));
                dialog.setNegativeButton(R.string.text_cancel, null);
                dialog.show();
            } else {
                StatUtil.onEvent(context, "open", ad.getName());
                context.startActivity(context.getPackageManager().getLaunchIntentForPackage(ad.getPackageName()));
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below.
        setContentView(R.layout.screen_one_key_clean);
        
        ActivityUtils.setTitle(this, R.string.one_key_clean);
        ImageView logo = (ImageView)findViewById(R.id.slogan);
        logo.setVisibility(View.VISIBLE);
        // The logo image is picked by locale language, while the ad branch further down goes by
        // locale country.
        if ("zh".equals(getResources().getConfiguration().locale.getLanguage())) {
            logo.setImageResource(R.drawable.headquarter_logo);
        } else {
            logo.setImageResource(R.drawable.headquarter_logo_en);
        }

        context = this;
        
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        rubbishIcon = (ImageView) findViewById(R.id.rubbish_icon);

        // 垃圾图标处理
        trashIcon = (ImageView) findViewById(R.id.trash_icon);
        trashIcon.setImageResource(R.drawable.trash_close);

        cleanButton = (ImageView) findViewById(R.id.start_optimize);
        cleanButton.setImageResource(R.drawable.oc_start_btn);

        statusText = (TextView) findViewById(R.id.garbage_title);
        statusText.setText(R.string.rubbish_scaning);
        // The clean button starts disabled and both sizes start at 0B until the scan reports
        // results.
        cleanButton.setClickable(false);

        rubbishLabelText = (TextView) findViewById(R.id.rubbish_label);
        rubbishLabelText.setText(R.string.text_rubbish);
        rubbishSizeText = (TextView) findViewById(R.id.rubbish_size);
        rubbishSizeText.setText("0B");

        cacheLabelText = (TextView) findViewById(R.id.cache_label);
        cacheLabelText.setText(R.string.text_cache);
        cacheSizeText = (TextView) findViewById(R.id.cache_size);
        cacheSizeText.setText("0B");

        ImageView floatingEntry = (ImageView)findViewById(R.id.btn_more);
        // The entry button stays hidden while the popup's six items are built, then is shown at
        // the end.
        floatingEntry.setVisibility(View.INVISIBLE);
        floatingMenu = new ActionPopup(floatingEntry);

        PopupMenuItem item = new PopupMenuItem();
        item.setTitle(getString(R.string.menu_exit_boost));
        item.setIcon(getResources().getDrawable(R.drawable.exit_float_164));
        item.setListener(new ExitBoostMenuListener(this));
        floatingMenu.addItem(item);

        item = new PopupMenuItem();
        item.setTitle(getString(R.string.menu_hardware));
        item.setIcon(getResources().getDrawable(R.drawable.hardware_float_164));
        item.setListener(new HardwareMenuListener(this));
        floatingMenu.addItem(item);

        item = new PopupMenuItem();
        item.setTitle(getString(R.string.menu_system_info));
        item.setIcon(getResources().getDrawable(R.drawable.system_info_164));
        item.setListener(new SystemInfoMenuListener(this));
        floatingMenu.addItem(item);

        item = new PopupMenuItem();
        item.setTitle(getString(R.string.menu_one_key_boost));
        item.setIcon(getResources().getDrawable(R.drawable.one_key_boost_164));
        item.setListener(new OneKeyBoostMenuListener(this));
        floatingMenu.addItem(item);

        item = new PopupMenuItem();
        item.setTitle(getString(R.string.menu_advanced_uninstall));
        item.setIcon(getResources().getDrawable(R.drawable.advanced_uninstall_164));
        item.setListener(new UninstallMenuListener(this));
        floatingMenu.addItem(item);

        item = new PopupMenuItem();
        item.setTitle(getString(R.string.menu_system_optimize));
        item.setIcon(getResources().getDrawable(R.drawable.system_optimize_164));
        item.setListener(new SystemOptimizeMenuListener(this));
        floatingMenu.addItem(item);

        floatingEntry.setVisibility(View.VISIBLE);
        
        // Junk loading starts on its own thread so onCreate does not wait for it.
        new Thread(new LoadJunkTask(this)).start();

        String countryCode = getResources().getConfiguration().locale.getCountry();
        // Non-CN locales get the AdMob banner and never call setupFlipper, so appList stays null
        // for them.
        if (!"CN".equalsIgnoreCase(countryCode)) {
            ViewGroup container = (ViewGroup)findViewById(R.id.grid_ad_container);
            AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
            container.setVisibility(View.VISIBLE);
            container.addView(adView);
            adView.setAdListener(new BannerAdListener(this));
            adView.loadAd(new AdRequest());
        } else {
            // Runs after context is assigned, which setupFlipper relies on.
            setupFlipper();
        }
        
        SdkAgent.init(this, getString(R.string.session_token), getString(R.string.session_secret));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slide layout's animation is cleared only if it was started.
        if (slideLayout != null) {
            if (slideStarted)
                slideLayout.clearAnimation();
        }
    }
    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        
        // Only the first event of a press counts; held-key repeats are ignored. A second press
        // within 3000 ms finishes, e.g. presses at 0 and 2000 ms exit, while 0 and 4000 ms shows
        // the toast again and restarts the window from 4000.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            long currTime = System.currentTimeMillis();
            if (this.backPressed && (currTime - this.lastBackTime) < 3000) {
                this.finish();
            } else {
                this.lastBackTime = currTime;
                Toast.makeText(this, R.string.exit_alert, Toast.LENGTH_SHORT).show();
                this.backPressed = true;
            }
            result = true;
        }
        
        // Keys other than back fall through to the default handling.
        if (!result) {
            result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs once, on the first focus change after slideReady is set, since slideStarted then
        // blocks it.
        if (!slideStarted && slideReady) {
            View parent = findViewById(R.id.content);
            // Slides in from the right edge of the content view to its left over 5 s and stays
            // there; then, after an 8 s offset, slides out leftward by the layout width plus 50 px
            // over 2 s with an overshooting anticipate curve.
            int slideInFrom = parent.getLeft() + parent.getWidth();
            int slideInTo = parent.getLeft();
            int slideOutFrom = parent.getLeft();
            int slideOutTo = parent.getLeft() - slideLayout.getWidth() - 50;
            TranslateAnimation slideinAnim = new TranslateAnimation(slideInFrom, slideInTo, 0, 0);
            slideinAnim.setDuration(5000);
            slideinAnim.setFillAfter(true);

            TranslateAnimation slideoutAnim = new TranslateAnimation(slideOutFrom, slideOutTo, 0,
                    0);
            slideoutAnim.setDuration(2000);
            slideoutAnim.setStartOffset(8000);
            slideoutAnim.setInterpolator(new AnticipateInterpolator(1.5f));

            // Each listener holds the other animation so the in and out slides can chain.
            slideinAnim.setAnimationListener(new SlideInListener(this, slideinAnim, slideoutAnim));
            slideoutAnim.setAnimationListener(new SlideOutListener(this, slideinAnim));
            slideLayout.startAnimation(slideinAnim);
            slideStarted = true;
        }
    }
    
    int pendingCount;

    // UI更新Handler
    Handler uiHandler = new UiHandler(this);
}
