// Stand-in for the WeChat SDK's WXAPIFactory: the WeChat app is a host program that is not here, so the API it makes
// records each request sent (SENT) and answers "not installed" until a test calls setInstalled.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {
	public static final List<SendMessageToWX.Req> SENT = new ArrayList<SendMessageToWX.Req>();
	private static int supportApi = 0;

	/** A WeChat app of the given supported-API level is present; 0 means none is installed. */
	public static void setInstalled(int supportedApi) {
		supportApi = supportedApi;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return supportApi != 0;
			}

			@Override
			public boolean isWXAppInstalled() {
				return supportApi != 0;
			}

			@Override
			public int getWXAppSupportAPI() {
				return supportApi;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				synchronized (SENT) {
					SENT.add(req);
				}
				return supportApi != 0;
			}
		};
	}
}
