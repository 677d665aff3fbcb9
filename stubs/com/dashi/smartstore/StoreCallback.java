package com.dashi.smartstore;

/** Stand-in for the Dashi smart-store SDK's answer to a store request: the number of new apps. */
public interface StoreCallback {
	void onResult(int newCount);
}
