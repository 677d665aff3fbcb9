/*
 * Scales a bitmap to the exact width and height with filtering on, ignoring the aspect ratio.
 */
package cn.com.valrerix.android.clearmaster.utils;

import android.graphics.Bitmap;

public class BitmapUtil {

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
