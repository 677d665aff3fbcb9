package com.tencent.mm.sdk.openapi;

/** Stand-in for the old WeChat SDK's web page object: the link a shared message opens. */
public class WXWebpageObject {
	public String webpageUrl;

	public WXWebpageObject() {
	}
}
