/*
 * Draws a pie-style scan gauge. Outer and inner discs come first in blue tones, then sectors for
 * cache plus junk, junk alone and danger. Each sector uses one colour on the outer disc and a
 * darker one on the inner, and a dark centre disc covers the middle last. The three setters take
 * percentages out of 100 and each invalidates the view. All sectors are drawn from angle 0 except
 * danger, which starts where cache plus junk ends.
 */
package cn.com.valrerix.android.clearmaster.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫描时自定义样式的控件
 * 
 */
public class ScaleView extends View {

	private Paint junkStrokePaint;
	private Paint junkFillPaint;
	private Paint cacheStrokePaint;
	private Paint cacheFillPaint;
	private Paint dangerStrokePaint;
	private Paint dangerFillPaint;
	private Paint outerRingPaint;
	private Paint cacheRingPaint;
	private float dangerPercent;
	private float junkPercent;
	private Paint centerPaint;
	private float cachePercent;

	public ScaleView(Context context) {
		super(context);
		initPaints();
	}

	public ScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public ScaleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints() {
		junkStrokePaint = new Paint();
		junkStrokePaint.setAntiAlias(true);
		junkStrokePaint.setColor(Color.rgb(231, 224, 92));

		junkFillPaint = new Paint();
		junkFillPaint.setAntiAlias(true);
		junkFillPaint.setColor(Color.rgb(191, 197, 78));

		cacheStrokePaint = new Paint();
		cacheStrokePaint.setAntiAlias(true);
		cacheStrokePaint.setColor(Color.rgb(227, 129, 38));

		cacheFillPaint = new Paint();
		cacheFillPaint.setAntiAlias(true);
		cacheFillPaint.setColor(Color.rgb(193, 110, 34));

		dangerStrokePaint = new Paint();
		dangerStrokePaint.setAntiAlias(true);
		dangerStrokePaint.setColor(Color.rgb(201, 62, 65));

		dangerFillPaint = new Paint();
		dangerFillPaint.setAntiAlias(true);
		dangerFillPaint.setColor(Color.rgb(171, 52, 54));

		outerRingPaint = new Paint();
		outerRingPaint.setAntiAlias(true);
		outerRingPaint.setColor(Color.rgb(84, 138, 185));

		cacheRingPaint = new Paint();
		cacheRingPaint.setAntiAlias(true);
		cacheRingPaint.setColor(Color.rgb(72, 117, 158));

		centerPaint = new Paint();
		centerPaint.setAntiAlias(true);
		centerPaint.setColor(Color.rgb(35, 50, 55));
	}

	public final void setDangerPercent(float percent) {
		dangerPercent = percent;
		// Values strictly between 0 and 1 are raised to 1, so a small non-zero share still shows
		// as a 3.6-degree sector; 0.3 becomes 1.
		if (dangerPercent > 0 && dangerPercent < 1)
			dangerPercent = 1;
		invalidate();
	}

	public final void setJunkPercent(float junkPercent) {
		this.junkPercent = junkPercent;

		// Same raising to 1 as in setDangerPercent.
		if (this.junkPercent > 0 && this.junkPercent < 1)
			this.junkPercent = 1;
		invalidate();
	}

	public final void setCachePercent(float cachePercent) {
		this.cachePercent = cachePercent;

		// Same raising to 1 as in setDangerPercent.
		if (this.cachePercent > 0 && this.cachePercent < 1)
			this.cachePercent = 1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		RectF rectF_total = new RectF(0, 0, getWidth(), getHeight());
		// The inner disc spans the middle half of the view and the centre disc the middle third; a
		// 300-square view gives 75..225 and 100..200.
		RectF rectF_cache = new RectF(getWidth() / 4, getWidth() / 4,
				getWidth() / 4 * 3, getHeight() / 4 * 3);
		RectF rectF_center = new RectF(getWidth() / 3, getWidth() / 3,
				getWidth() / 3 * 2, getHeight() / 3 * 2);

		// Draw total ring
		canvas.drawArc(rectF_total, 0, 360, true, outerRingPaint);

		// Draw cache ring
		canvas.drawArc(rectF_cache, 0, 360, true, cacheRingPaint);

		// Draw cache rect
		canvas.drawArc(rectF_total, 0, 360 * (cachePercent + junkPercent)
				/ 100, true, cacheStrokePaint);
		// The cache-plus-junk sector is drawn first and the junk sector over its start, so cache
		// shows from junkPercent to their sum: junk 10 and cache 20 give junk at 0..36 degrees and
		// cache at 36..108.
		canvas.drawArc(rectF_cache, 0, 360 * (cachePercent + junkPercent)
				/ 100, true, cacheFillPaint);

		// Draw junk rect
		canvas.drawArc(rectF_total, 0, 360 * junkPercent / 100, true,
				junkStrokePaint);
		canvas.drawArc(rectF_cache, 0, 360 * junkPercent / 100, true,
				junkFillPaint);

		//Draw danger rect
		canvas.drawArc(rectF_total, 360 * (cachePercent + junkPercent) / 100, 360 * dangerPercent / 100, true, dangerStrokePaint);
		// Danger starts where cache plus junk ends, at 108 degrees in the example above, and
		// sweeps 3.6 degrees per percent.
		canvas.drawArc(rectF_cache, 360 * (cachePercent + junkPercent) / 100, 360 * dangerPercent / 100, true, dangerFillPaint);

		//Draw center circle
		canvas.drawArc(rectF_center, 0, 360, true, centerPaint);
	}
}
