/*
 * Mutable holder filled through setters; several getters return a field under another name, so
 * getStepNo equals getSegIndex and getRoadName equals getName. Shape points are kept in a map
 * keyed by zoom level and looked up one level at a time.
 */
package com.lordatec.flynavi.model;

import java.util.List;
import java.util.Map;

/**
 * One guidance segment of a route: its road name, length, time, turn icon, links, traffic
 * sections and shape points by zoom level. Navigation info reads the length as the distance to
 * the next road and the icon as the turn.
 */
public class GuideStep {

	private int segIndex;
	private String name;
	private int length;
	private int time;
	private int icon;
	private List links;
	private List subSections;
	private Map shapePoints;

	public final int getSegIndex() {
		return segIndex;
	}

	public final void setSegIndex(int segIndex) {
		this.segIndex = segIndex;
	}

	public final int getStepNo() {
		return segIndex;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getRoadName() {
		return name;
	}

	public final int getLength() {
		return length;
	}

	public final void setLength(int length) {
		this.length = length;
	}

	public final int getDistance() {
		return length;
	}

	public final int getBridgeCount() {
		return length;
	}

	public final int getTime() {
		return time;
	}

	public final void setTime(int time) {
		this.time = time;
	}

	public final int getDuration() {
		return time;
	}

	public final int getTunnelCount() {
		return time;
	}

	public final void setIcon(int icon) {
		this.icon = icon;
	}

	public final int getTurnType() {
		return icon;
	}

	public final int getRemainTime() {
		return icon;
	}

	public final List getLinks() {
		return links;
	}

	public final void setLinks(List links) {
		this.links = links;
	}

	public final List getSubSections() {
		return subSections;
	}

	public final void setSubSections(List subSections) {
		this.subSections = subSections;
	}

	/**
	 * The shape points at the given zoom level, or null when there are none.
	 */
	public final List getShapePoints(int level) {
		// The int level autoboxes to Integer, matching the keys NaviRoute.fromJson puts in; keys
		// of another type such as Long would never match and give null.
		return shapePoints == null ? null : (List) shapePoints.get(level);
	}

	/**
	 * The map is kept as given, not copied; NaviRoute.fromJson puts one point list under every
	 * level.
	 */
	public final void setShapePoints(Map shapePoints) {
		this.shapePoints = shapePoints;
	}
}
