/*
 * Turns a zoom level into a round scale-bar length, using the metres-per-pixel figure of
 * ZoomLevels.
 */
package com.lordatec.flynavi.common.map;

/**
 * Length of one map scale step per zoom level.
 */
public final class ZoomScale {
	/** A scale step is about this many pixels long on screen. */
	private static final int STEP_PIXELS = 100;

	private ZoomScale() {
	}

	/**
	 * The ground length of one scale step, rounded down to 1, 2 or 5 times a power of ten as a
	 * scale bar shows it: zoom 15 gives 200 m, zoom 19 gives 20 m.
	 */
	public static int toMeters(int zoom) {
		double meters = ZoomLevels.METERS_PER_PIXEL / Math.pow(2, zoom) * STEP_PIXELS;
		// power is the largest power of ten not above meters, and factor picks 5, 2 or 1 of it. At
		// zoom 25 meters is about 0.47, which gives 0.2, and Math.max lifts that to 1.
		double power = Math.pow(10, Math.floor(Math.log10(meters)));
		double factor = meters >= 5 * power ? 5 : meters >= 2 * power ? 2 : 1;
		return (int) Math.max(1, factor * power);
	}
}
