/*
 * Draws random ints from one shared Random: getRandomInt(3, 5) takes nextInt(3), which is 0 to 2,
 * and adds 3. A max below min makes nextInt throw.
 */
package cn.com.valrerix.android.util;

import java.util.Random;

public class NumUtil {
	private static final Random RANDOM = new Random();

	/**
	 * A random int from min to max, both included.
	 */
	public static int getRandomInt(int min, int max) {
		return min + RANDOM.nextInt(max - min + 1);
	}
}
