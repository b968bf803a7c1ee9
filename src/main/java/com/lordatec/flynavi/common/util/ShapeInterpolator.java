/*
 * Linear interpolation of longitude and latitude between two shape points, treating the segment as
 * straight in degrees.
 */
package com.lordatec.flynavi.common.util;

import com.lordatec.flynavi.model.ShapePoint;

/**
 * Points between two shape points of a route line.
 */
public final class ShapeInterpolator {
	/**
	 * The point distance metres from start towards end, on a segment length metres long, carrying
	 * remainDistance as its remaining route distance.
	 */
	public static ShapePoint interpolate(ShapePoint start, ShapePoint end, int distance, int length,
			int remainDistance) {
		// A zero-length segment gives ratio 0, the start point, instead of dividing by zero. E.g.
		// distance 30 on length 120 gives ratio 0.25, a quarter of the way to end.
		double ratio = length == 0 ? 0 : (double) distance / length;
		ShapePoint point = new ShapePoint(start.getLongitude() + (end.getLongitude() - start.getLongitude()) * ratio,
				start.getLatitude() + (end.getLatitude() - start.getLatitude()) * ratio);
		point.setRemainDistance(remainDistance);
		return point;
	}
}
