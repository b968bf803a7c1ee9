/*
 * Holds an untyped event list and a since-time. sinceTime is a nullable Long, so a missing value
 * stays distinguishable from 0.
 */
package com.lordatec.flynavi.common.http.result;

import java.util.List;

/**
 * 路况事件列表
 */
public final class EventListResponse extends ApiResponse {
	private List events;
	private int hpn;
	private Long sinceTime;

	public List getEvents() {
		return events;
	}

	public void setEvents(List events) {
		this.events = events;
	}

	public void setHpn(int hpn) {
		this.hpn = hpn;
	}

	public Long getSinceTime() {
		return sinceTime;
	}

	public void setSinceTime(Long sinceTime) {
		this.sinceTime = sinceTime;
	}
}
