/*
 * Holds a road length and an untyped map from time to speed; getTotalTime returns the value given
 * to setRoadLength.
 */
package com.lordatec.flynavi.common.http.result;

import java.util.Map;

/**
 * 道路分析：道路长度和时间-预测速度表
 */
public final class RoadAnalyseResult extends ApiResponse {
	private long roadLength;
	private Map timeSpeedMap;

	public long getTotalTime() {
		return roadLength;
	}

	public void setRoadLength(long roadLength) {
		this.roadLength = roadLength;
	}

	public Map getSpeedMap() {
		return timeSpeedMap;
	}

	public void setTimeSpeedMap(Map timeSpeedMap) {
		this.timeSpeedMap = timeSpeedMap;
	}
}
