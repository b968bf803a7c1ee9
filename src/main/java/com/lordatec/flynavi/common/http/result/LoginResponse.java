/*
 * Collects everything a login reply can carry: result codes, session token, user and upgrade
 * details, and a server message. Getters are named differently from their setters; for example,
 * setSessionId feeds getToken and setSp feeds getLoginStatus, so pair them by field rather than by
 * name.
 */
package com.lordatec.flynavi.common.http.result;

import com.lordatec.flynavi.model.UpgradeInfo;
import com.lordatec.flynavi.model.UserInfo;

/**
 * 登录的结果：sc登录结果（1、3成功，2密码错误），sp备用登录状态，sid会话token，ss升级类型
 */
public final class LoginResponse extends ApiResponse {
	private int sc;
	private int sp;
	private String sessionId;
	private Long currentTime;
	private int ss;
	private UserInfo userInfo;
	private UpgradeInfo upgradeInfo;
	private String message;
	private int channelId;
	private boolean behave;

	/**
	 * Returns the raw sc value, which is 0 if the reply never set it.
	 */
	public int getResultCode() {
		return sc;
	}

	public void setSc(int sc) {
		this.sc = sc;
	}

	public int getLoginStatus() {
		return sp;
	}

	public void setSp(int sp) {
		this.sp = sp;
	}

	public String getToken() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setCurrentTime(Long currentTime) {
		this.currentTime = currentTime;
	}

	/**
	 * Returns ss as stored by setSs.
	 */
	public int getUpgradeStatus() {
		return ss;
	}

	public void setSs(int ss) {
		this.ss = ss;
	}

	public UserInfo getLoginData() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * The user's numeric id, from the user details; null without them.
	 */
	public Integer getRtUid() {
		// Both null checks come first, so a missing user or a missing id yields null instead of
		// failing.
		return userInfo == null || userInfo.getRtUid() == null ? null : Integer.valueOf(userInfo.getRtUid());
	}

	public UpgradeInfo getUpgradeInfo() {
		return upgradeInfo;
	}

	public void setUpgradeInfo(UpgradeInfo upgradeInfo) {
		this.upgradeInfo = upgradeInfo;
	}

	/**
	 * The server's message for this user.
	 */
	public String getUserExtra() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setBehave(boolean behave) {
		this.behave = behave;
	}
}
