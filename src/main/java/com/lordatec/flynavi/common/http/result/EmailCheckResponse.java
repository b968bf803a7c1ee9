/*
 * Holds the server code and type given to setRs and setType.
 */
package com.lordatec.flynavi.common.http.result;

/**
 * 发送验证码的结果
 */
public final class EmailCheckResponse extends ApiResponse {
	private int rs;
	private int type;

	public void setRs(int rs) {
		this.rs = rs;
	}

	public void setType(int type) {
		this.type = type;
	}
}
