/*
 * Holds the offline-data version reply: state, version, url and file name are set one at a time,
 * and only state can be read back through this class.
 */
package com.lordatec.flynavi.common.http.result;

/**
 * 离线数据的版本信息
 */
public final class VersionCheckResponse extends ApiResponse {
	private int state;
	private int version;
	private String url;
	private String fileName;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
