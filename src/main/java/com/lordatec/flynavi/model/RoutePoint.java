/*
 * Wraps the traffic bar items of the navigation engine as immutable length/status pairs. It maps
 * each status to a route colour through the shared colour table.
 */
package com.lordatec.flynavi.model;

import com.autonavi.tbt.TmcBarItem;
import com.lordatec.flynavi.common.util.RouteColorizer;

/**
 * One item of the traffic (TMC) bar: a length along the route and its road status (0 unknown,
 * 1 clear, 2 slow, 3 jammed).
 */
public class RoutePoint {

	private final int length;
	private final int status;

	private RoutePoint(int length, int status) {
		this.length = length;
		this.status = status;
	}

	/**
	 * null gives null.
	 */
	public static RoutePoint[] fromTmcBar(TmcBarItem[] items) {
		if (items == null) {
			return null;
		}
		RoutePoint[] points = new RoutePoint[items.length];
		for (int i = 0; i < items.length; i++) {
			// Copies the public m_Length and m_Status fields of each item; a null item in the
			// array would throw NullPointerException.
			points[i] = new RoutePoint(items[i].m_Length, items[i].m_Status);
		}
		return points;
	}

	/**
	 * The route colour of a status; an unknown status gets the colour of status 0.
	 */
	public static int getStatusColor(int status) {
		int[] colors = RouteColorizer.colors;
		// Any status outside the table falls back to index 0. For example, status -1 or status 7
		// with a four-entry table both give colors[0]. This relies on the table having at least
		// one entry.
		return colors[status >= 0 && status < colors.length ? status : 0];
	}

	public final int getLength() {
		return length;
	}

	public final int getStatus() {
		return status;
	}
}
