/*
 * Draws a memory gauge from two raw bitmaps: the water image, then a dark path that covers it from
 * the top down to a wavy line set by level, then the frame image on top. setLevel stores the
 * percentage and starts MemoAnimationHandler. The handler shifts waveOffset and invalidates the
 * view every 50 ms so the wave bobs, and stopAnimation removes the pending message, which ends the
 * loop.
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
 * 顶部内存大小的自定义样式控件
 * 
 */
@SuppressLint("HandlerLeak")
public class MemoImageView extends View {

	private Bitmap waterBitmap;
	private Paint waterPaint;
	private Bitmap frameBitmap;
	private Paint framePaint;
	private int level;
	/**
	 * Wave amplitude, moved by MemoAnimationHandler in steps of 2 between -20 and 20; rising gives
	 * the direction, and starting false means it first goes down to -20.
	 */
	int waveOffset = 0;
	boolean rising;

	public MemoImageView(Context context) {
		super(context);
		initResources();
	}

	public MemoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	public MemoImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources();
	}

	private void initResources() {
		InputStream water = getResources().openRawResource(R.drawable.memo_water);
		InputStream frame = getResources().openRawResource(R.drawable.memo_frame);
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

	/**
	 * Created without a Looper argument, so it binds to the thread that builds the view, and the
	 * redraws run there.
	 */
	Handler handler = new MemoAnimationHandler(this);

	public final void stopAnimation() {
		handler.removeMessages(0);
	}

	/**
	 * Posts message 0, which starts the wave loop in MemoAnimationHandler; a pending one is removed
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
		// The path covers the top (100-level) percent of the bitmap, in integer math: level 30
		// with a 200-high bitmap gives 140.
		float height = (100 - level) * bitmapHeight / 100;
		Path path = new Path();
		float startX = 0;
		// Integer math: width 140 gives controlX1 40, controlX2 100, endX1 70 and endX2 105. waveOffset lifts
		// one bump and lowers the other.
		float controlX1 = width / 2 / 7 * 4;
		float controlX2 = width / 2 / 7 * 10;
		float controlY1 = height - waveOffset;
		float controlY2 = height + waveOffset;
		float endX1 = width / 2;
		float endX2 = width / 4 * 3;
		// The path runs from the top-left down to the water line, across it with two quad bumps,
		// and back up the right edge. drawPath fills that region in the dark colour, hiding the
		// water above the line.
		path.moveTo(0, 0);
		path.lineTo(startX, height);
		path.lineTo(width / 4, height);
		path.quadTo(controlX1, controlY1, endX1, height);
		path.quadTo(controlX2, controlY2, endX2, height);
		path.lineTo(width, height);
		path.lineTo(width, 0);
		canvas.drawBitmap(waterBitmap, 0, 0, waterPaint);
		canvas.drawPath(path, waterPaint);
		canvas.drawBitmap(frameBitmap, 0, 0, framePaint);
	}
}
