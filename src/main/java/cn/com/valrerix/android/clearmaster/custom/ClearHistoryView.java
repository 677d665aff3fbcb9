/*
 * Draws a line chart of history entries. Each entry's "day" string is written along the bottom
 * edge, and its "space" value is plotted against maxSpace. Segments join neighbouring points, with
 * dots on the inner ones. history and maxSpace are read from package-visible fields, and width and
 * height come from onSizeChanged. Any exception while drawing, such as a bad number or a wrong
 * entry type, is printed, and the rest of that frame is skipped.
 */
package cn.com.valrerix.android.clearmaster.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 清理历史的自定义样式控件
 * 
 */
public class ClearHistoryView extends View {

	private Context context;
	@SuppressWarnings("unchecked")
	ArrayList history;
	long maxSpace;
	private int width;
	private int height;

	public ClearHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(5);
			paint.setColor(Color.rgb(0x00, 0xcc, 0xff));
			// 为文字设置画笔
			Paint textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setStrokeWidth(5);
			textPaint.setColor(Color.rgb(125, 138, 135));
			textPaint.setTextSize(25);

			int xOffset = 25;
			int yOffset = 60;
			// Gap between points is the width minus both margins and 15, split over size-1 gaps:
			// width 500 and 5 entries give (500-50-15)/4 = 108. A single entry divides by zero,
			// and the catch ends the draw.
			int itemWidth = (this.width - xOffset * 2 - 15) / (history.size() - 1);
			int chartHeight = this.height - yOffset;
			for (int i = 0; i < history.size(); i++) {

				HashMap entry = (HashMap) history.get(i);
				String day = (String) entry.get("day");
				// The label starts at i*itemWidth, and each point sits 25 to its right at
				// i*itemWidth+25, which is where the segments start and end.
				int xStart = i * itemWidth - xOffset;
				canvas.drawText(day, xStart + xOffset, this.height, textPaint);

				// Maps the space string, parsed as a long, to a y value: maxSpace gives the top
				// and zero gives chartHeight. Example: height 300 gives a chartHeight of 240, and
				// half of maxSpace lands at 120.
				long pointY = chartHeight - chartHeight
						* Long.parseLong((String) entry.get("space")) / maxSpace;
				// 把相邻的数据点连起来
				if (i < history.size() - 1) {
					canvas.drawLine(xStart + xOffset * 2, pointY,
							(i + 1) * itemWidth + xOffset, chartHeight
									- chartHeight
									* Long.parseLong((String) ((HashMap) history
											.get(i + 1)).get("space"))
									/ maxSpace, paint);
					// 为中间的数据点添加小圆点
					if (i > 0)
						canvas.drawPoint(xStart + xOffset * 2,
								pointY, paint);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Kept for onDraw, which sizes the chart from them.
		this.height = h;
		this.width = w;
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
