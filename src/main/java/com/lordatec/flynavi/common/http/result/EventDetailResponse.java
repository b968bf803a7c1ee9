/*
 * Holds one TrafficEventDetail; setEventDetail writes the field that getDetail reads, despite the
 * different names.
 */
package com.lordatec.flynavi.common.http.result;

import com.lordatec.flynavi.model.TrafficEventDetail;

/**
 * 路况事件详情
 */
public final class EventDetailResponse extends ApiResponse {
	private TrafficEventDetail detail;

	public TrafficEventDetail getDetail() {
		return detail;
	}

	public void setEventDetail(TrafficEventDetail detail) {
		this.detail = detail;
	}
}
