/*
 * Holds an untyped list of saved points; getCollects returns null until setPoiCollects is called.
 */
package com.lordatec.flynavi.common.http.result;

import java.util.List;

/**
 * 服务器上的收藏点
 */
public final class PoiCollectListResponse extends ApiResponse {
	private List collects;

	public List getCollects() {
		return collects;
	}

	public void setPoiCollects(List collects) {
		this.collects = collects;
	}
}
