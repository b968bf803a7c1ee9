// Stand-in for the WeChat SDK's WXWebpageObject: a web page link as the content of a shared message.
package com.tencent.mm.sdk.openapi;

public final class WXWebpageObject implements WXMediaMessage.MediaObject {
	public String webpageUrl;
}
