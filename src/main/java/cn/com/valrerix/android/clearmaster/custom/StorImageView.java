/*
 * Draws a storage gauge the same way as MemoImageView, with its own stor bitmaps: a dark path
 * hides the water image above a wave line set by level, and the frame image is drawn last. After
 * setLevel, StorAnimationHandler bobs the wave through waveOffset every 50 ms until stopAnimation.
 * When the covered part is deep, the wave changes shape and spans the full width.
 */
package cn.com.valrerix.android.clearmaster.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import cn.com.valrerix.android.clearmaster.R;

/**
 * 存储的自定义样式控件
 * 
 */
@SuppressLint("HandlerLeak")
public class StorImageView extends View {
	private Bitmap waterBitmap;
	private Paint waterPaint;
	private Bitmap frameBitmap;
	private Paint framePaint;
	private int level;
	int waveOffset = 0;
	boolean rising;

	public StorImageView(Context context) {
		super(context);
		initResources();
	}

	public StorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	public StorImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources();
	}

	private void initResources() {
		InputStream water = getResources().openRawResource(R.drawable.stor_water);
		InputStream frame = getResources().openRawResource(R.drawable.stor_frame);
		waterBitmap = BitmapFactory.decodeStream(water);
		frameBitmap = BitmapFactory.decodeStream(frame);
		try {
			water.close();
			frame.close();
		} catch (IOException e) {
		}

		waterPaint = new Paint();
		waterPaint.setAntiAlias(true);
		waterPaint.setColor(Color.rgb(35, 50, 55));

		framePaint = new Paint();
	}

	Handler handler = new StorAnimationHandler(this);

	public final void stopAnimation() {
		handler.removeMessages(0);
	}

	/**
	 * Posts message 0, which starts the loop in StorAnimationHandler; a pending one is removed
	 * first, so one loop runs. stopAnimation removes it.
	 */
	public final void setLevel(int level) {
		this.level = level;
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int bitmapHeight = waterBitmap.getHeight();
		int width = waterBitmap.getWidth();
		float height = (100 - level) * bitmapHeight / 100;
		// Threshold for the wave shape. With a 200-high bitmap it is 150: level 20 gives a covered
		// height of 160, which is above it, so the full-width wave is drawn.
		float dangerHeight = bitmapHeight / 4 * 3;
		float controlX1 = width / 2 / 7 * 4;
		float controlX2 = width / 2 / 7 * 10;
		float endX = width / 2;
		float endX2 = width / 4 * 3;
		float endX3 = width;
		Path path = new Path();
		path.moveTo(0, 0);
		path.lineTo(0, height);
		if (height > dangerHeight) {
			// Two quads meet at mid width with control points at a fifth and four fifths of the
			// width, so the wave runs across the whole line.
			path.quadTo(width / 5, height + waveOffset, width / 2, height);
			path.quadTo(width / 5 * 4, height - waveOffset, endX3, height);
		} else {
			// Otherwise the line stays flat for the first and last quarter, with the two bumps
			// between them as in MemoImageView.
			path.lineTo(width / 4, height);
			path.quadTo(controlX1, height + waveOffset, endX, height);
			path.quadTo(controlX2, height - waveOffset, endX2, height);
			path.lineTo(endX3, height);
		}
		// The path ends at the top-right corner, and filling treats it as closed back to the
		// top-left.
		path.lineTo(width, 0);
		canvas.drawBitmap(waterBitmap, 0, 0, waterPaint);
		canvas.drawPath(path, waterPaint);
		canvas.drawBitmap(frameBitmap, 0, 0, framePaint);
	}

}
