/*
 * Holds the server return code and maps the type of change to a failure string resource.
 */
package com.lordatec.flynavi.common.http.result;

import com.lordatec.flynavi.hd.R;

/**
 * 修改用户信息的结果，result为服务器返回码，1为成功
 */
public final class PasswordResult extends ApiResponse {
	/**
	 * Asked for by the profile screens.
	 */
	public static final int TYPE_PROFILE = 100;

	private int result;

	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * @param type TYPE_PROFILE for a profile change, otherwise a password or phone change
	 * @return the message for a failed change
	 */
	public int getErrorMessageId(int type) {
		// For example, getErrorMessageId(100) gives the profile message, and any other type, such
		// as 0, gives the password message.
		return type == TYPE_PROFILE ? R.string.modify_user_req_other_error : R.string.modify_password_req_other_error;
	}
}
