/*
 * Plain mutable holder of a stored route's id and its two points; nothing is checked, so id stays
 * 0 and both points null until set.
 */
package com.lordatec.flynavi.model;

/**
 * A stored route record: its row id and its start and end points.
 */
public class BaseInfo {

	private int id;
	private Poi startPoi;
	private Poi endPoi;

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final Poi getStartPoi() {
		return startPoi;
	}

	public final void setStartPoi(Poi startPoi) {
		this.startPoi = startPoi;
	}

	public final Poi getEndPoi() {
		return endPoi;
	}

	public final void setEndPoi(Poi endPoi) {
		this.endPoi = endPoi;
	}
}
