/*
 * Rounds speeds and sorts a speed into one of three traffic status codes using two thresholds.
 */
package com.lordatec.flynavi.common.util;

/**
 * Speed arithmetic of the traffic display.
 */
public final class MathUtil {
	/** Speeds in metres per second at or above which traffic counts as smooth, or as slow. */
	private static final int SMOOTH_SPEED = 8;
	private static final int SLOW_SPEED = 4;

	public static int round(float value) {
		return Math.round(value);
	}

	/** Traffic status of a speed in metres per second: 1 smooth, 2 slow, 3 congested. */
	public static int toTrafficStatus(int speed) {
		// E.g. 10 gives 1, 5 gives 2 and 3 gives 3; a negative speed also gives 3.
		return speed >= SMOOTH_SPEED ? 1 : speed >= SLOW_SPEED ? 2 : 3;
	}
}
