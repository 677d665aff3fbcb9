package com.dashi.smartstore;

/** Stand-in for the Dashi smart-store SDK's settings: whether the app has root. */
public class SmartStoreConfig {
	public static boolean hasRoot;
}
