// Stand-in for the WeChat SDK's WXMediaMessage: the message shared, with its title, description, thumbnail and content.
package com.tencent.mm.sdk.openapi;

public final class WXMediaMessage {
	/** The content of a message: text or a web page. */
	public interface MediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public MediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(MediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
