/*
 * Behaves exactly like TextView. Only the layout-inflation constructor exists, so it is created
 * from XML.
 */
package cn.com.valrerix.android.clearmaster.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The phone score number of the tidy-up screen.
 */
public class CustomTextView extends TextView {

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
