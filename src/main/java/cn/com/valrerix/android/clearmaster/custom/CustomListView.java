/*
 * Replaces the height spec with the largest AT_MOST size a MeasureSpec can hold, so the list
 * measures all its rows instead of a window.
 */
package cn.com.valrerix.android.clearmaster.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that takes the full height of its rows, so it sits inside a scrolling page without
 * scrolling itself.
 */
public class CustomListView extends ListView {

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size left once the mode takes a MeasureSpec's top
		// two bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST));
	}
}
