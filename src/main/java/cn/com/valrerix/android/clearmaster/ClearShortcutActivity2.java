/*
 * Plays a loading animation from the on-screen bounds that launched it while a
 * ShortcutWorkerThread runs alongside. Without source bounds, the animation is skipped and only
 * the worker starts. Otherwise a translucent black root layout is built in code and a loading icon
 * is centered over the source rect. Listeners then chain a grow animation to a slide off the
 * nearer screen edge and a slide back. The worker, handler and listener classes all receive this
 * activity.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.valrerix.android.util.LogUtil;

import com.umeng.a.f;

public class ClearShortcutActivity2 extends Activity {

	String label;
	ImageView iconView;

	int statusOffset;

	Context context = this;
	private LinearLayout rootLayout;

	// animation
	boolean skipAnimation = false;

	Handler handler = new ShortcutHandler(this);

	private void startWorker() {
		new ShortcutWorkerThread(this).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getSourceBounds is null when whoever started the activity supplied no rectangle.
		Rect rect = getIntent().getSourceBounds();

		if (rect == null) {
			// no animation
			skipAnimation = true;
			// With no bounds there is nothing to animate from, and no content view is set on this
			// path.
			startWorker();
		} else {

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int screenHeight = metrics.heightPixels;

			rootLayout = new LinearLayout(this);
			rootLayout.setBackgroundColor(getResources().getColor(R.color.black));
			// Alpha 150 of 255 keeps the black background partly transparent.
			rootLayout.getBackground().setAlpha(150);

			setContentView(rootLayout);

			iconView = new ImageView(this);
			iconView.setId(1234567);

			LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			LogUtil.print("debug", "top:" + rect.top);
			LogUtil.print("debug", "bottom:" + rect.bottom);
			LogUtil.print("debug", "left:" + rect.left);
			LogUtil.print("debug", "right:" + rect.right);
			LogUtil.print("debug", "width:" + rect.width());
			LogUtil.print("debug", "height:" + rect.height());

			Bitmap iconImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_clearmaster_loading);
			// This centers the bitmap inside the source rect. For example, with left 100, width
			// 160 and a 96 px wide bitmap, leftMargin is 100 + (160 - 96) / 2 = 132; topMargin
			// works the same way vertically.
			iconLayoutParams.leftMargin = rect.left + (rect.width() - iconImage.getWidth()) / 2;
			iconLayoutParams.topMargin = rect.top + (rect.height() - iconImage.getHeight()) / 2;

			rootLayout.addView(iconView, iconLayoutParams);

			// The downward slide moves by this distance plus the icon height, so the icon travels
			// fully past the bottom edge.
			int remainHeight = screenHeight - iconLayoutParams.topMargin;// 剩余高度
			// The direction depends on where the rect starts. With screenHeight 1280 and rect.top
			// 400, 880 > 640, so the icon slides down. With top 800, 480 is not above 640, so it
			// slides up.
			if ((screenHeight - rect.top) > screenHeight / 2) {

				// set animation
				iconView.setImageResource(R.drawable.ic_clearmaster_loading);
				TranslateAnimation downAnimation = new TranslateAnimation(0, 0, 0, remainHeight + iconImage.getHeight());
				downAnimation.setDuration(2000);
				downAnimation.setFillAfter(true);
				// This reverses the down slide, starting at the off-screen offset and ending at
				// the original position.
				TranslateAnimation upAnimation = new TranslateAnimation(0, 0, iconImage.getHeight() + remainHeight, 0);
				upAnimation.setDuration(2000);
				upAnimation.setFillAfter(true);
				ScaleAnimation startAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				startAnimation.setDuration(500);
				startAnimation.setFillAfter(true);
				// The icon grows from a tenth of its size about its own center before any slide.
				iconView.startAnimation(startAnimation);

				// The scale listener receives the first slide, and each slide's listener receives
				// the next step. The listener can be attached after startAnimation because the
				// animation only begins when the view is next drawn.
				startAnimation.setAnimationListener(new ScaleEndDownListener(this, downAnimation));
				downAnimation.setAnimationListener(new TranslateDownListener(this, upAnimation));
				upAnimation.setAnimationListener(new FinishDownListener(this));

			} else {
				// set animation
				iconView.setImageResource(R.drawable.ic_clearmaster_loading2);
				// Moving up by topMargin plus the icon height puts the icon's bottom edge at the
				// top of the root layout.
				TranslateAnimation upAnimation = new TranslateAnimation(0, 0, 0, -iconLayoutParams.topMargin - iconImage.getHeight());
				upAnimation.setDuration(2000);
				upAnimation.setFillAfter(true);
				TranslateAnimation downAnimation = new TranslateAnimation(0, 0, -iconLayoutParams.topMargin - iconImage.getHeight(), 0);
				downAnimation.setDuration(2000);
				downAnimation.setFillAfter(true);
				ScaleAnimation startAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				startAnimation.setDuration(500);
				startAnimation.setFillAfter(true);
				iconView.startAnimation(startAnimation);

				startAnimation.setAnimationListener(new ScaleEndUpListener(this, upAnimation));
				upAnimation.setAnimationListener(new TranslateUpListener(this, downAnimation));
				downAnimation.setAnimationListener(new FinishUpListener(this));
			}

			// The worker starts while the animation is still pending, so both proceed in parallel.
			startWorker();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		switch (keyCode) {
		// Back is consumed and ignored, so the user cannot leave while this screen runs.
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
