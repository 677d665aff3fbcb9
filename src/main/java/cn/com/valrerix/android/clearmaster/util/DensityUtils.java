/*
 * Converts dp to pixels using the display density, rounded to the nearest pixel.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.content.Context;

public class DensityUtils {

	public static int dip2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds: 3 dp at density 1.5 gives 4.5 + 0.5 = 5, not 4.
		return (int) (dp * scale + 0.5F);
	}
}
