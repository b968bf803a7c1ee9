/*
 * Extends the geographic point with the data of one fix: accuracy, speed, provider, time, validity
 * and error codes. It also holds two separate angles. The position itself is fixed at
 * construction; only the fix attributes have setters.
 */
package com.lordatec.flynavi.model;

/**
 * A location fix, built longitude first. direction is the heading reported with the fix (or the
 * bearing towards the route end while navigating); bearing is the icon's rotation.
 */
public class RTLocation extends RTGeoPoint {

	private int accuracy;
	private float bearing;
	private float direction;
	private int speed;
	private String provider;
	private long time;
	/**
	 * A fix counts as valid from construction until setValid(false) is called.
	 */
	private boolean valid = true;
	private boolean simulated;
	private int error;
	private int locationType;

	public RTLocation(double longitude, double latitude) {
		super(longitude, latitude);
	}

	/**
	 * Returns a new bare point at the same position, without any of the fix attributes.
	 */
	public final RTGeoPoint getGeoPoint() {
		return new RTGeoPoint(getLongitude(), getLatitude());
	}

	public final int getAccuracy() {
		return accuracy;
	}

	public final void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public final float getBearing() {
		return bearing;
	}

	public final void setBearing(float bearing) {
		this.bearing = bearing;
	}

	public final float getDirection() {
		return direction;
	}

	public final void setDirection(float direction) {
		this.direction = direction;
	}

	/**
	 * Reads the same field as getDirection, so setDirection also changes the end bearing.
	 */
	public final float getEndBearing() {
		return direction;
	}

	public final int getSpeed() {
		return speed;
	}

	public final void setSpeed(int speed) {
		this.speed = speed;
	}

	public final String getProvider() {
		return provider;
	}

	public final void setProvider(String provider) {
		this.provider = provider;
	}

	public final long getTime() {
		return time;
	}

	public final void setTime(long time) {
		this.time = time;
	}

	/**
	 * Another setter for time, so setStamp and setTime overwrite each other.
	 */
	public final void setStamp(long stamp) {
		this.time = stamp;
	}

	public final boolean isValid() {
		return valid;
	}

	public final void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * Reads the valid flag, so it always agrees with isValid.
	 */
	public final boolean isStatusOn() {
		return valid;
	}

	public final void setSimulated(boolean simulated) {
		this.simulated = simulated;
	}

	public final int getError() {
		return error;
	}

	public final void setError(int error) {
		this.error = error;
	}

	public final int getLocationType() {
		return locationType;
	}

	public final void setLocationType(int locationType) {
		this.locationType = locationType;
	}
}
