/*
 * Keeps a Weibo uid and access token pair in the application's default SharedPreferences.
 * loadToken builds a WeiboOAuth only when both values are non-empty, and clearToken blanks both,
 * so a later load returns null.
 */
package com.lordatec.flynavi.common.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lordatec.flynavi.model.WeiboOAuth;

/**
 * 微博信息 sharedpreference
 * 
 */
public final class WeiboTokenStore {

	private Context	context;

	public WeiboTokenStore(Context context) {
		// Holding the application context means an activity passed in is not retained.
		this.context = context.getApplicationContext();
	}

	public final WeiboOAuth loadToken() {
		WeiboOAuth item = null;
		SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(context);
		String uid = share.getString("weibo_uid", "");
		String token = share.getString("access_Token", "");
		// If either value is empty or missing, the result is null.
		if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
			item = new WeiboOAuth(uid, token);
		}
		return item;
	}

	public final void saveToken(WeiboOAuth item) {
		SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = share.edit();
		editor.putString("weibo_uid", item.getWeiboUid());
		editor.putString("access_Token", item.getAccessToken());
		editor.commit();
	}

	public final void clearToken() {
		SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = share.edit();
		// Empty strings are written instead of removing the keys; loadToken treats them as absent.
		editor.putString("weibo_uid", "");
		editor.putString("access_Token", "");
		editor.commit();
	}
}
