package cn.com.valrerix.android.clearmaster.util;

/**
 * Swipe state from GestureHelper.
 */
public interface StateChangeListener {
	/**
	 * 0 = collapse (swipe up, to the list), 1 = expand (swipe down, to the ring).
	 */
	void onStateChanged(int state);
}
