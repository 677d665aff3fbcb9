/*
 * Draws a grey full ring with a green arc over it whose sweep follows the progress. setProgress
 * clamps the value and requests a redraw, and onDraw rebuilds the bounds from the current size
 * each time.
 */
package cn.com.valrerix.android.clearmaster.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress ring (0-100) shown while a list screen scans.
 */
public class RoundProgressBar extends View {

	private Paint ringPaint;
	private Paint progressPaint;
	private RectF oval = new RectF();
	private int progress;

	public RoundProgressBar(Context context) {
		super(context);
		initPaints();
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(8);
		ringPaint.setColor(Color.rgb(200, 200, 200));

		progressPaint = new Paint(ringPaint);
		progressPaint.setColor(Color.rgb(60, 160, 80));
	}

	public void setProgress(int progress) {
		// Clamps into range, so 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		// postInvalidate works from threads other than the UI thread too.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = ringPaint.getStrokeWidth() / 2;
		// Inset by half the 8 px stroke (4 px) so the ring is not clipped at the view's edges.
		oval.set(half, half, getWidth() - half, getHeight() - half);
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		// Starts at the top (-90 degrees) and sweeps clockwise. Progress 25 gives 360 * 25 / 100 =
		// 90 degrees.
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, progressPaint);
	}
}
