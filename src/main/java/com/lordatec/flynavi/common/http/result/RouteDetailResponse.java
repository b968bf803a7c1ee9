/*
 * Holds an untyped map from departure time to travel time; null until setDepartTimeTable is
 * called.
 */
package com.lordatec.flynavi.common.http.result;

import java.util.Map;

/**
 * 各出发时间的预计用时
 */
public final class RouteDetailResponse extends ApiResponse {
	private Map departTimeTable;

	public Map getDepartTimeTable() {
		return departTimeTable;
	}

	public void setDepartTimeTable(Map departTimeTable) {
		this.departTimeTable = departTimeTable;
	}
}
