/*
 * Colours part of a string: colorize("Clean 12MB", 6, 10, c) colours "12MB". start and end must
 * lie within the text, or setSpan throws.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class TextColorUtil {

	/**
	 * text with the characters [start, end) in the colour argb.
	 */
	public static CharSequence colorize(String text, int start, int end, int argb) {
		SpannableString span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(argb), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
}
