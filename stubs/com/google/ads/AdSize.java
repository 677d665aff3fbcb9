/*
 * BANNER has no size here; in AdMob it is 320×50.
 */
package com.google.ads;

/** Stand-in for the old AdMob SDK's ad size. */
public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
