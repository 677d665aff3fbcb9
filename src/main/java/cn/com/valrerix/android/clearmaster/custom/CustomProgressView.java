/*
 * Reuses RoundProgressBar's ring for the score. setScore passes straight to setProgress, so
 * out-of-range scores are clamped, for example 120 shows as 100.
 */
package cn.com.valrerix.android.clearmaster.custom;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.valrerix.android.clearmaster.bean.RoundProgressBar;

/**
 * The phone score ring of the tidy-up screen.
 */
public class CustomProgressView extends RoundProgressBar {

	public CustomProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the score (0-100).
	 */
	public void setScore(int score) {
		setProgress(score);
	}
}
