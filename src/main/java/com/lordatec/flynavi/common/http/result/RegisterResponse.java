/*
 * Holds a registration reply: the sub-status, token, user details and server message, plus a fixed
 * failure string.
 */
package com.lordatec.flynavi.common.http.result;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.UserInfo;

/**
 * 注册的结果：sc为1时注册成功，并返回会话token和用户信息
 */
public final class RegisterResponse extends ApiResponse {
	private int sc;
	private String sessionId;
	private UserInfo userInfo;
	private String message;

	/**
	 * Returns sc, the code that decides whether registration succeeded; it is separate from the
	 * envelope status returned by getStatus.
	 */
	public int getSubStatus() {
		return sc;
	}

	public void setSc(int sc) {
		this.sc = sc;
	}

	public String getToken() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The message shown for a refused registration.
	 */
	public int getMessageId() {
		return R.string.regist_req_other_error;
	}
}
