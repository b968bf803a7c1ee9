/*
 * Base of every response. ResponseParser stores the envelope code through setStatus, and the
 * charset set here decides how the body bytes are decoded.
 */
package com.lordatec.flynavi.common.http.result;

/**
 * API响应的基类，保存响应信封{"rs":结果码,"rm":数据}中的结果码
 */
public abstract class ApiResponse {
	private int status;
	private String charset;
	private boolean success;

	/**
	 * The envelope code: 1 OK, 8 token invalid, 9 logged in elsewhere.
	 */
	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Package-private, so only classes in the result package, such as ResponseParser, read it.
	 */
	final String getCharset() {
		return charset;
	}

	public final void setCharset(String charset) {
		this.charset = charset;
	}

	public final boolean isSuccess() {
		return success;
	}

	public final void setSuccess(boolean success) {
		this.success = success;
	}
}
