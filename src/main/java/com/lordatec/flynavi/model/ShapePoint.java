/*
 * Represents one route vertex with its position fixed at construction and the rest filled in
 * through setters: heading, link and index data, distances and passed state. Its traffic status is
 * not stored itself; it is read through the SubSection it is linked to.
 */
package com.lordatec.flynavi.model;

/**
 * A vertex of a route shape, built longitude first. remainDistance counts to the route end and
 * totalDistance from the route start; the TMC type is the status of the point's traffic section.
 */
public class ShapePoint extends RTGeoPoint {

	private float bearing;
	private int linkId;
	private int segIndex;
	private int pointIndex;
	private int pointType;
	private int rapType;
	private int remainDistance;
	private int totalDistance;
	private int totalTime;
	private boolean passed;
	private SubSection subSection;

	public ShapePoint(double longitude, double latitude) {
		super(longitude, latitude);
	}

	public final float getBearing() {
		return bearing;
	}

	public final void setBearing(float bearing) {
		this.bearing = bearing;
	}

	public final int getLinkId() {
		return linkId;
	}

	public final void setLinkId(int linkId) {
		this.linkId = linkId;
	}

	/**
	 * Returns the value written by setSegIndex; the getter and the setter use different names for
	 * the one field.
	 */
	public final int getSegmentIndex() {
		return segIndex;
	}

	public final void setSegIndex(int segIndex) {
		this.segIndex = segIndex;
	}

	public final int getPointIndex() {
		return pointIndex;
	}

	public final void setPointIndex(int pointIndex) {
		this.pointIndex = pointIndex;
	}

	public final void setPointType(int pointType) {
		this.pointType = pointType;
	}

	public final int getRapType() {
		return rapType;
	}

	public final void setRapType(int rapType) {
		this.rapType = rapType;
	}

	/**
	 * Remaining distance counts toward the route end, while total distance counts from the start,
	 * so the two change in opposite directions along the route.
	 */
	public final int getRemainDistance() {
		return remainDistance;
	}

	public final void setRemainDistance(int remainDistance) {
		this.remainDistance = remainDistance;
	}

	public final int getTotalDistance() {
		return totalDistance;
	}

	public final void setTotalDistance(int totalDistance) {
		this.totalDistance = totalDistance;
	}

	public final int getTotalTime() {
		return totalTime;
	}

	public final boolean isPassed() {
		return passed;
	}

	/**
	 * The passed flag stays false until set, so new points count as not yet driven.
	 */
	public final void setPassed(boolean passed) {
		this.passed = passed;
	}

	/**
	 * Keeps a reference to the section rather than a copy, so a later setStatus on that SubSection
	 * changes getTmcType here.
	 */
	public final void setSubSection(SubSection subSection) {
		this.subSection = subSection;
	}

	public final int getTmcType() {
		// With no linked section, the status is 0, the same value used for unknown traffic.
		return subSection == null ? 0 : subSection.getStatus();
	}
}
