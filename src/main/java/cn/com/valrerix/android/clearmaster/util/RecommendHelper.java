/*
 * Shows the given message as a long toast; like any toast, it must be called from a thread that
 * has a looper.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stands for the recommended-apps prompt (an app wall of an ad network): shows its message only.
 */
public class RecommendHelper {

	public static void showRecommend(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
