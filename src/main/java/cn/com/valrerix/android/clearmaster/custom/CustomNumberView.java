/*
 * Draws a percentage in a bundled font, centred in a square view, and below it a "used/total" size
 * line once either size is non-zero. Callers push values through setProgress, which caps the value
 * and redraws, and setSizes, which only stores the numbers. The width, both paints and the text
 * height are set up lazily on the first draw and kept after that.
 */
package cn.com.valrerix.android.clearmaster.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import cn.com.valrerix.android.clearmaster.util.SizeFormatter;
import cn.com.valrerix.android.util.LogUtil;

public class CustomNumberView extends View {

	private Paint percentPaint;
	private Paint sizePaint;
	private int progress;
	private int width;
	private int height;
	private long usedSize;
	private int percentWidth, percentHeight;
	private long totalSize;

	public CustomNumberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomNumberView(Context context) {
		super(context);
	}

	/**
	 * Values above 99 become 99, so the label has at most two digits. Zero or negative values are
	 * stored, but onDraw then draws nothing.
	 */
	public final void setProgress(int progress) {
		if (progress > 99) {
			progress = 99;
		}
		this.progress = progress;
		LogUtil.print("debug", "number progress: "+progress);
		invalidate();
	}

	/**
	 * There is no invalidate here, so new sizes show only on the next redraw, for example after
	 * setProgress.
	 */
	public final void setSizes(long usedSize, long totalSize) {
		this.usedSize = usedSize;
		this.totalSize = totalSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The view is square: height follows the measured width
		if (width == 0) {
			width = getWidth();
			height = width;
			LogUtil.print("debugg", "width: " + width);
			LogUtil.print("debugg", "height: " + height);
		}

		if (null == sizePaint) {
			sizePaint = new Paint();
			sizePaint.setAntiAlias(true);
			sizePaint.setDither(false);
			sizePaint.setColor(Color.WHITE);
			sizePaint.setAlpha(150);
			
			WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			// Screens at most 480 pixels tall get text size 12, all others 20.
			if(displayMetrics.heightPixels <= 480)
				sizePaint.setTextSize(12);
			else
				sizePaint.setTextSize(20);
		}

		// rx is 35% of the height; for a width of 200, rx is 70, ry is 100 and the percent text
		// size is 56.
		int rx = (int) (height / 2 * 0.7);
		int ry = width / 2;
		if (null == percentPaint) {
			percentPaint = new Paint();
			percentPaint.setAntiAlias(true);
			percentPaint.setDither(false);
			percentPaint.setColor(Color.WHITE);
			percentPaint.setAlpha(200);
			percentPaint.setTextSize((int) (rx * 0.8));
			percentPaint.setTypeface(Typeface.createFromAsset(getContext()
					.getAssets(), "font/contm.ttf"));
			percentPaint.setShadowLayer(2, 2, 5, 0x70000000);
			percentWidth = (int)percentPaint.measureText(progress + "%");
			// The width of "20" serves as an approximate text height.
			percentHeight = (int)percentPaint.measureText("20");
			LogUtil.print("debugg", "textWidth:" + percentWidth);
			LogUtil.print("debugg", "textHeight: " + percentHeight);
		}
		if (progress > 0) {
			// Measured again on each draw, as the number of digits changes.
			percentWidth = (int)percentPaint.measureText(progress + "%");
			int x = (width - percentWidth) / 2;
			// With height 200 and percentHeight 60, this gives 70 + 30 = 100, putting the baseline
			// at the vertical centre.
			int y = (height - percentHeight) / 2 + percentHeight / 2;
			canvas.drawText(progress + "%", x + 5, y, percentPaint);

			if (usedSize > 0 || totalSize > 0) {
				String showStr = SizeFormatter.formatSize(usedSize) + "/"
						+ SizeFormatter.formatSize(totalSize);

				float strSizeWidth = sizePaint.measureText(showStr);
				float sizeX = (width - strSizeWidth) / 2.0F;
				// For width 200, this gives 50 + 15 + 70 + 10 = 145, which places the size line
				// below the percentage.
				y = height / 4 + (ry - rx) / 2 + rx + 10;
				canvas.drawText(showStr, sizeX, y, sizePaint);
			}
		}
	}
}
