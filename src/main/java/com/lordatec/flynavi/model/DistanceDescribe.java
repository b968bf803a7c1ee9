/*
 * Mutable holder of one route summary item, filled by its setters; toString is the only place all
 * five values are read together, and totalTime has a setter but no getter.
 */
package com.lordatec.flynavi.model;

/**
 * The steps a route-summary item spans, its distance and time, and the distance left after it.
 * It keeps no derived values, so resetStart and refresh have nothing to recompute.
 */
public class DistanceDescribe {

	/**
	 * fromStep and toStep are stored as given, with no check that one precedes the other.
	 */
	private int fromStep;
	private int toStep;
	private int leftDistance;
	private int totalDistance;
	private int totalTime;

	public final int getFromStep() {
		return fromStep;
	}

	public final void setFromStep(int fromStep) {
		this.fromStep = fromStep;
	}

	public final int getToStep() {
		return toStep;
	}

	public final void setToStep(int toStep) {
		this.toStep = toStep;
	}

	public final int getLeftDistance() {
		return leftDistance;
	}

	public final void setLeftDistance(int leftDistance) {
		this.leftDistance = leftDistance;
	}

	public final int getTotalDistance() {
		return totalDistance;
	}

	public final void setTotalDistance(int totalDistance) {
		this.totalDistance = totalDistance;
	}

	public final void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public final void resetStart() {
	}

	public final void refresh() {
	}

	@Override
	public final String toString() {
		// Example: steps 2 to 5, 1200 m, 90 s and 3000 left print as "[2-5] 1200m 90s left 3000".
		return "[" + fromStep + "-" + toStep + "] " + totalDistance + "m " + totalTime + "s left " + leftDistance;
	}
}
