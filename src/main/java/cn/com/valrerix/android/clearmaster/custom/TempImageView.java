/*
 * Shows a level by drawing only the lower part of the water bitmap, clipped below a line computed
 * from level, with the frame bitmap on top. setLevel just stores the value and invalidates the
 * view; nothing animates.
 */
package cn.com.valrerix.android.clearmaster.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import cn.com.valrerix.android.clearmaster.R;

/**
 * 顶部显示温度的自定义控件
 * 
 */
public class TempImageView extends View {
	private Bitmap waterBitmap;
	private Paint waterPaint;
	private Bitmap frameBitmap;
	private Paint framePaint;
	private int level;

	public TempImageView(Context context) {
		super(context);
		initResources();
	}

	public TempImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	public TempImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources();
	}

	private void initResources() {
		InputStream water = getResources().openRawResource(R.drawable.temp_water);
		InputStream frame = getResources().openRawResource(R.drawable.temp_frame);
		waterBitmap = BitmapFactory.decodeStream(water);
		frameBitmap = BitmapFactory.decodeStream(frame);
		try {
			water.close();
			frame.close();
		} catch (IOException e) {
		}
		waterPaint = new Paint();
		framePaint = new Paint();
	}

	public final void setLevel(int level) {
		this.level = level;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = waterBitmap.getWidth();
		int bitmapHeight = waterBitmap.getHeight();
		// The cut line sits between 16 and 82 percent of the bitmap height, moving 2 percent per 3
		// level units in integer math: level 100 gives 16, 50 gives 48, and 0 gives 82.
		int tempHeight = 16 + ((100 - this.level) / 3) * 2;
		float height = tempHeight * bitmapHeight / 100;
		waterPaint.setColor(Color.rgb(35, 50, 55));
		// save and restore confine the clip to the water bitmap, so the frame is drawn in full.
		canvas.save();
		canvas.clipRect(0, height, width, bitmapHeight);
		canvas.drawBitmap(waterBitmap, 0, 0, waterPaint);
		canvas.restore();
		canvas.drawBitmap(frameBitmap, 0, 0, framePaint);
	}
}
