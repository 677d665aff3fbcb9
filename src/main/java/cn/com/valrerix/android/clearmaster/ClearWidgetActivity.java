/*
 * Runs a cleaning animation. A moving icon hops across the screen in alternating forward and back
 * slides, and as it passes it hides icon1 to icon4 and lowers the background alpha. After that,
 * nine icons blink and the activity finishes when the blinking ends. onCreate measures the screen
 * and status bar to set the hop geometry, then starts a WidgetInitRunnable thread. This activity
 * is the listener for every slide and blink, so onAnimationEnd drives each stage through
 * animationStep, currentX, iconsShown and repeated.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.a.f;

import java.lang.reflect.Field;

public class ClearWidgetActivity extends Activity implements Animation.AnimationListener {

	String message;

	ImageView movingIcon;
	ImageView icon1;
	ImageView icon2;
	ImageView icon3;
	ImageView icon4;
	LinearLayout contentLayout;
	TranslateAnimation slideAnimation;
	Context context = this;
	/**
	 * Counts slides: odd values start a forward hop, even values a back hop, and -1 means hopping
	 * is over.
	 */
	int animationStep = 0;

	private float screenWidth;
	/**
	 * This is the vertical gap between startY and endY, so each hop also moves 10 px in y.
	 */
	private float margin = 10;
	float stepWidth = 90;
	private float backStep = -30f;
	float startY = 0;
	float endY = 0;
	/**
	 * Left x of the next slide. It advances as each slide is built and is reset to one sixth of
	 * the width in onCreate and again when hopping ends.
	 */
	float currentX = 80;

	boolean iconsShown = false;
	long displayDuration = 4000;

	RelativeLayout rootLayout;
	private LinearLayout iconLayout;

	private ImageView blinkIcon1;

	private ImageView blinkIcon2;

	private ImageView blinkIcon3;

	private ImageView blinkIcon4;

	private ImageView blinkIcon5;

	private ImageView blinkIcon6;

	private ImageView blinkIcon7;

	private ImageView blinkIcon8;

	private ImageView blinkIcon9;

	private float screenHeight;

	/**
	 * Even indexes fade out from full alpha to 0.1 and odd ones fade in, so neighbouring icons
	 * blink out of phase. Duration grows 20 ms per index: index 3 runs 360 ms and index 9 runs 480
	 * ms. Repeat count 2 plays each blink three times and reports the repeats to
	 * onAnimationRepeat.
	 */
	private Animation createBlinkAnimation(int index) {

		if (index % 2 == 0) {
			AlphaAnimation blinkAnimation = new AlphaAnimation(1.f, 0.1f);
			blinkAnimation.setDuration(300 + 20 * index);
			blinkAnimation.setRepeatCount(2);
			blinkAnimation.setRepeatMode(Animation.RESTART);
			blinkAnimation.setAnimationListener(this);
			return blinkAnimation;
		} else {
			AlphaAnimation blinkAnimation = new AlphaAnimation(0.1f, 1.f);
			blinkAnimation.setDuration(300 + 20 * index);
			blinkAnimation.setRepeatCount(2);
			blinkAnimation.setRepeatMode(Animation.RESTART);
			blinkAnimation.setAnimationListener(this);
			return blinkAnimation;
		}

	}

	/**
	 * Sets iconsShown before any blink starts, so the repeats and ends of the blinks take the
	 * blink branches of the listener methods.
	 */
	final void showIcons() {
		rootLayout.getBackground().setAlpha(55);
		iconsShown = true;
		iconLayout.setVisibility(View.VISIBLE);

		blinkIcon1 = (ImageView) findViewById(R.id.blinkIcon1);
		blinkIcon1.startAnimation(createBlinkAnimation(1));

		blinkIcon2 = (ImageView) findViewById(R.id.blinkIcon2);
		blinkIcon2.startAnimation(createBlinkAnimation(2));

		blinkIcon3 = (ImageView) findViewById(R.id.blinkIcon3);
		blinkIcon3.startAnimation(createBlinkAnimation(3));

		blinkIcon4 = (ImageView) findViewById(R.id.blinkIcon4);
		blinkIcon4.startAnimation(createBlinkAnimation(4));

		blinkIcon5 = (ImageView) findViewById(R.id.blinkIcon5);
		blinkIcon5.startAnimation(createBlinkAnimation(5));

		blinkIcon6 = (ImageView) findViewById(R.id.blinkIcon6);
		blinkIcon6.startAnimation(createBlinkAnimation(6));

		blinkIcon7 = (ImageView) findViewById(R.id.blinkIcon7);
		blinkIcon7.startAnimation(createBlinkAnimation(7));

		blinkIcon8 = (ImageView) findViewById(R.id.blinkIcon8);
		blinkIcon8.startAnimation(createBlinkAnimation(8));

		blinkIcon9 = (ImageView) findViewById(R.id.blinkIcon9);
		blinkIcon9.startAnimation(createBlinkAnimation(9));
	}

	public final void startWorker() {
		new WidgetWorkerThread(this).start();
	}

	Handler handler = new WidgetHandler(this);

	@Override
	public void onAnimationEnd(Animation animation) {

		// Once the blinks are showing and any of them has repeated, the first blink to end clears
		// all nine and finishes the activity.
		if (iconsShown && repeated) {

			blinkIcon1.clearAnimation();
			blinkIcon2.clearAnimation();
			blinkIcon3.clearAnimation();
			blinkIcon4.clearAnimation();
			blinkIcon5.clearAnimation();
			blinkIcon6.clearAnimation();
			blinkIcon7.clearAnimation();
			blinkIcon8.clearAnimation();
			blinkIcon9.clearAnimation();

			iconLayout.setVisibility(View.GONE);
			finish();

		} else if (animationStep == -1) {
			// Hopping has already stopped, so a late end only clears and hides the moving icon.
			movingIcon.clearAnimation();
			movingIcon.setVisibility(View.GONE);
		} else {
			// Each end builds the next hop with this activity as its listener again, so the chain
			// runs until the edge check below stops it.
			animationStep++;
			Animation slideAnimation;
			if (animationStep % 2 == 0) {
				// The second argument also advances currentX, so each hop starts where the last
				// one ended. Odd steps move forward by stepWidth and even steps move back by
				// backStep, which is negative.
				slideAnimation = new TranslateAnimation(currentX, currentX += backStep, startY, endY);
				slideAnimation.setDuration(350);
			} else {
				// Forward hops take 450 ms and move y from endY back to startY.
				slideAnimation = new TranslateAnimation(currentX, currentX += stepWidth, endY, startY);
				slideAnimation.setDuration(450);
			}

			slideAnimation.setAnimationListener(this);
			movingIcon.startAnimation(slideAnimation);

			// Every second step hides one of icon1 to icon4 and lowers the background alpha a
			// little more.
			switch (animationStep) {
			case 2:
				icon1.setVisibility(View.INVISIBLE);

				rootLayout.getBackground().setAlpha(75);
				break;
			case 4:
				icon2.setVisibility(View.INVISIBLE);

				rootLayout.getBackground().setAlpha(70);
				break;
			case 6:
				icon3.setVisibility(View.INVISIBLE);

				rootLayout.getBackground().setAlpha(65);
				break;
			case 8:
				icon4.setVisibility(View.INVISIBLE);

				rootLayout.getBackground().setAlpha(60);
				break;
			}

			// This is the stop condition. On a 720 px screen, stepWidth is 144, so hopping ends
			// once currentX reaches 720 - 224 = 496. Starting at 120 with backStep -45, x runs
			// 264, 219, 363, 318, 462, 417, 561, so step 7 ends it.
			if (currentX >= screenWidth - (80 + stepWidth)) {
				// Setting -1 routes any further end to the branch above. The blink stage starts
				// here unless it is already showing.
				animationStep = -1;
				currentX = screenWidth / 6f;

				contentLayout.setVisibility(View.GONE);

				movingIcon.clearAnimation();
				movingIcon.setVisibility(View.GONE);
				if (!iconsShown) {
					showIcons();
				}
			}
		}
	}

	/**
	 * Set only while blinks are showing, so a repeat during the hop chain cannot trigger the
	 * finish branch.
	 */
	private boolean repeated = false;

	@Override
	public void onAnimationRepeat(Animation animation) {
		if (iconsShown)
			repeated = true;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.clear_widget_screen);

		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout2);

		rootLayout.getBackground().setAlpha(0);

		iconsShown = false;

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The visible frame's top gives the status bar height, but it can be 0 at this point, so
		// fallbacks follow.
		int statusOffset = frame.top;
		// fall back to the system status bar height looked up via reflection
		if (statusOffset == 0) {
			Class<?> dimenClass;
			try {
				// Reads the platform's internal status_bar_height dimension id by reflection. Any
				// failure is printed and leaves the offset at 0.
				dimenClass = Class.forName("com.android.internal.R$dimen");
				Object obj = dimenClass.newInstance();
				Field field = dimenClass.getField("status_bar_height");
				int resId = Integer.parseInt(field.get(obj).toString());
				statusOffset = getResources().getDimensionPixelSize(resId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (statusOffset == 0) {
			// 38 px is used when neither lookup produced a height.
			statusOffset = 38;
		}

		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);

		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		// The hop band sits 290 px plus the status bar above the screen bottom. With height 1280
		// and offset 50, startY is 940 and endY is 950.
		startY = screenHeight - 200 - 90 - statusOffset;
		endY = screenHeight - 200 - 90 - statusOffset + margin;
		currentX = screenWidth / 6f;
		// The geometry scales with width. On 720 px, currentX starts at 120, forward hops are 144
		// and back hops -45.
		stepWidth = screenWidth / 5f;
		backStep = -(screenWidth / 16f);

		Log.i("debug", "分辨率：" + screenWidth + "X" + screenHeight);
		iconLayout = (LinearLayout) findViewById(R.id.iconLayout);

		// The rest of the setup runs on a separate thread through WidgetInitRunnable, which
		// receives this activity.
		Thread workerThread = new Thread(new WidgetInitRunnable(this));
		workerThread.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		switch (keyCode) {
		// Back is swallowed, so the user cannot cut the animation short.
		case KeyEvent.KEYCODE_BACK:
			returnValue = true;
			break;
		default:
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	@Override
	protected void onPause() {
		f.a(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		f.b(this);
		super.onResume();
	}

}
