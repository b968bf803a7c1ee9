/*
 * Holds two id-and-map pairs, one for message content and one for system settings. The maps are
 * untyped and stay null until set, and the ids stay 0.
 */
package com.lordatec.flynavi.common.http.result;

import java.util.Map;

/**
 * 消息模板和系统配置资源
 */
public final class RouteSummaryResponse extends ApiResponse {
	private int contentId;
	private Map contentRes;
	private int systemId;
	private Map systemRes;

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public Map getContentRes() {
		return contentRes;
	}

	public void setContentRes(Map contentRes) {
		this.contentRes = contentRes;
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public Map getSystemRes() {
		return systemRes;
	}

	public void setSystemRes(Map systemRes) {
		this.systemRes = systemRes;
	}
}
