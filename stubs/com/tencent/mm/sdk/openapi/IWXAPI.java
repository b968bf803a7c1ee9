// Stand-in for the WeChat SDK's IWXAPI: the app's link to the WeChat app (see WXAPIFactory for the stand-in's state).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	int getWXAppSupportAPI();

	boolean sendReq(SendMessageToWX.Req req);
}
