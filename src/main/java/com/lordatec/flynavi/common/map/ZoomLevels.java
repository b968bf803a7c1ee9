/*
 * Turns a zoom level into the smallest ground spacing worth keeping between route points, so
 * points closer than a few screen pixels can be dropped.
 */
package com.lordatec.flynavi.common.map;

/**
 * Route point thinning per map zoom level.
 */
public final class ZoomLevels {
	/** Metres per pixel at zoom level 0 on the equator, for 256 pixel map tiles. */
	static final double METERS_PER_PIXEL = 40075016.686 / 256;
	/** Points nearer to each other than this many pixels draw as one. */
	private static final int MIN_PIXELS = 4;

	private ZoomLevels() {
	}

	/** Smallest distance, in metres, kept between route points at the zoom level. */
	public static double getMinPointSpacing(int level) {
		// Each level halves the metres per pixel: level 15 gives 156543.03 / 32768 ≈ 4.78 m per
		// pixel, and times 4 that is about 19.1 m.
		return METERS_PER_PIXEL / Math.pow(2, level) * MIN_PIXELS;
	}
}
