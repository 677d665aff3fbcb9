package com.tencent.mm.sdk.openapi;

/** Stand-in for the old WeChat SDK's media message: title, description, thumbnail and the shared object. */
public class WXMediaMessage {
	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
