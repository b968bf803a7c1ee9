/*
 * Describes a traffic event placed at a position that the constructor forwards to Poi. Its
 * attributes are filled through setters, and numbers and times are kept as boxed types so that a
 * missing value can stay null.
 */
package com.lordatec.flynavi.model;

/**
 * A traffic event on the map. The event type picks the icon, the priority is the level (1 high,
 * 2 middle, 3 low) and the content is also the spoken prompt. Absent values stay null.
 */
public class TrafficEventPOI extends Poi {

	/**
	 * Boxed types let "not provided" stay null instead of collapsing to 0.
	 */
	private Integer eventId;
	private Integer typeId;
	private Integer subTypeId;
	private Integer nature;
	private Integer radius;
	private Integer priority;
	private Long startTime;
	private Long endTime;
	private Long lenTime;
	private String address;
	private String content;
	private TrafficEventDetail detail;

	public TrafficEventPOI(double longitude, double latitude) {
		super(longitude, latitude);
	}

	public final Integer getEventId() {
		return eventId;
	}

	public final void setEventId(Integer eventId) {
		this.eventId = eventId;
	}

	public final void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public final int getIconType() {
		// A null typeId maps to icon type 0; any other value is unboxed unchanged.
		return typeId == null ? 0 : typeId;
	}

	public final void setSubTypeId(Integer subTypeId) {
		this.subTypeId = subTypeId;
	}

	public final void setNature(Integer nature) {
		this.nature = nature;
	}

	public final Integer getRadius() {
		return radius;
	}

	public final void setRadius(Integer radius) {
		this.radius = radius;
	}

	/**
	 * Returns priority as a boxed value, which may be null; assigning it to an int would throw
	 * NullPointerException.
	 */
	public final Integer getLevel() {
		return priority;
	}

	public final void setPriority(Integer priority) {
		this.priority = priority;
	}

	public final void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public final void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public final void setLenTime(Long lenTime) {
		this.lenTime = lenTime;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	/**
	 * getContent and getSoundText read the same field, so setContent changes both the display text
	 * and the spoken prompt.
	 */
	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getSoundText() {
		return content;
	}

	/**
	 * The detail object is stored and returned by reference, without copying.
	 */
	public final TrafficEventDetail getDetail() {
		return detail;
	}

	public final void setDetail(TrafficEventDetail detail) {
		this.detail = detail;
	}
}
