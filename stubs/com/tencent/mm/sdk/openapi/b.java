package com.tencent.mm.sdk.openapi;

/** Stand-in for the old WeChat SDK's API interface (short name b): a(String) registers the app id, a(d) sends a request. */
public interface b {
	boolean a(String appId);

	boolean a(d req);
}
