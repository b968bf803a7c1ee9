// Stand-in for the WeChat SDK's WXTextObject: text content of a shared message.
package com.tencent.mm.sdk.openapi;

public final class WXTextObject implements WXMediaMessage.MediaObject {
	public final String text;

	public WXTextObject(String text) {
		this.text = text;
	}
}
