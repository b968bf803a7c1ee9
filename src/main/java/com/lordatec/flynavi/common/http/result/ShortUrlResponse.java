/*
 * Holds the short link; setMessage stores the value that getResult returns.
 */
package com.lordatec.flynavi.common.http.result;

/**
 * 短链接
 */
public final class ShortUrlResponse extends ApiResponse {
	private String result;

	public String getResult() {
		return result;
	}

	public void setMessage(String result) {
		this.result = result;
	}
}
