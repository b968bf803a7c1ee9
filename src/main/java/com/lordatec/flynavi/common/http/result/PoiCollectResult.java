/*
 * Holds the service code as a string; setServiceCode writes the value that getCode returns.
 */
package com.lordatec.flynavi.common.http.result;

/**
 * 上传收藏点的结果，code为服务器的sc
 */
public final class PoiCollectResult extends ApiResponse {
	private String code;

	public String getCode() {
		return code;
	}

	public void setServiceCode(String code) {
		this.code = code;
	}
}
