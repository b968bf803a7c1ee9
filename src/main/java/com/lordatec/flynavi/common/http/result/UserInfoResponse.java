/*
 * Carries the one UserInfo of a user-detail reply; getResult returns whatever setUser last stored,
 * and null until then.
 */
package com.lordatec.flynavi.common.http.result;

import com.lordatec.flynavi.model.UserInfo;

/**
 * 用户详情
 */
public final class UserInfoResponse extends ApiResponse {
	private UserInfo user;

	public UserInfo getResult() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}
}
