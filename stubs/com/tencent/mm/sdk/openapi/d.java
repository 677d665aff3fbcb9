package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the old WeChat SDK's "send message" request (short name d): a = transaction,
 * b = message, c_3 = scene (0 chat with a friend, 1 Moments timeline).
 */
public class d {
	public String a;
	public WXMediaMessage b;
	public int c_3;

	public d() {
	}
}
