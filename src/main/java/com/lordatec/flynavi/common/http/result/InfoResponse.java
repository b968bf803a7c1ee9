/*
 * Holds the offline map data version and its download URL; version is 0 and url is null until set.
 */
package com.lordatec.flynavi.common.http.result;

/**
 * 离线地图信息：数据版本与下载地址
 */
public final class InfoResponse extends ApiResponse {
	private int version;
	private String url;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
