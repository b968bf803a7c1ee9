/*
 * Holds the server code and type given to setRs and setType, and names a fixed string resource for
 * a refused reset.
 */
package com.lordatec.flynavi.common.http.result;

import com.lordatec.flynavi.hd.R;

/**
 * 找回密码的结果
 */
public final class ResetPasswordResponse extends ApiResponse {
	private int rs;
	private int type;

	public void setRs(int rs) {
		this.rs = rs;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The message shown for a refused reset.
	 */
	public int getMessageId() {
		return R.string.reset_password_req_other_error;
	}
}
