/*
 * Spherical earth math for route and map code: haversine distance, initial bearing and the
 * bounding box of a point list. Every method takes degrees, with longitude before latitude.
 */
package com.lordatec.flynavi.common.util;

import com.lordatec.flynavi.model.RTGeoPoint;

import java.util.List;

/**
 * Geometry on the earth's surface; points are given longitude first.
 */
public final class GeoUtils {
	private static final double EARTH_RADIUS = 6378137.0;

	/** Great-circle distance in metres between two points. */
	public static double getDistanceMeters(double lon1, double lat1, double lon2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = Math.sin((radLat2 - radLat1) / 2);
		double b = Math.sin(Math.toRadians(lon2 - lon1) / 2);
		// Haversine term: the squared sine of half the central angle between the two points.
		double h = a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b;
		// min(1, …) stops rounding from pushing asin's argument above 1 for nearly opposite
		// points, where asin would give NaN.
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** Direction from the first point to the second, in whole degrees clockwise from north. */
	public static int getBearing(double lon1, double lat1, double lon2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double dLon = Math.toRadians(lon2 - lon1);
		double y = Math.sin(dLon) * Math.cos(radLat2);
		double x = Math.cos(radLat1) * Math.sin(radLat2) - Math.sin(radLat1) * Math.cos(radLat2) * Math.cos(dLon);
		// atan2 gives -180..180. Adding 360 and taking the remainder maps it to 0..359, so -90
		// (due west) becomes 270.
		return ((int) Math.round(Math.toDegrees(Math.atan2(y, x))) + 360) % 360;
	}

	/** Bounds of the points: max longitude, max latitude, min longitude, min latitude. */
	public static double[] getBounds(List<? extends RTGeoPoint> points) {
		// Each max starts at its smallest value and each min at its largest, so the first point
		// sets all four. An empty list returns these start values unchanged.
		double[] bounds = { -180, -90, 180, 90 };
		for (RTGeoPoint point : points) {
			bounds[0] = Math.max(bounds[0], point.getLongitude());
			bounds[1] = Math.max(bounds[1], point.getLatitude());
			bounds[2] = Math.min(bounds[2], point.getLongitude());
			bounds[3] = Math.min(bounds[3], point.getLatitude());
		}
		return bounds;
	}
}
