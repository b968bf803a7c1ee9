/*
 * Works in world pixels, where the whole map is 256·2^zoom pixels wide and mercatorY gives a
 * latitude's share of the height. centerOn converts the point to pixels, shifts it and converts
 * back; getZoomLevel compares the pixel span of the bounds with the view size.
 */
package com.lordatec.flynavi.common.util;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.lordatec.flynavi.model.RTGeoPoint;

/**
 * Camera arithmetic of the map, in Web Mercator pixels (256-pixel tiles).
 */
public final class CameraUtils {
	/** Moves the camera so the point shows offsetX and offsetY pixels from the view's centre. */
	public static void centerOn(AMap map, int offsetX, int offsetY, RTGeoPoint point) {
		CameraPosition camera = map.getCameraPosition();
		double worldSize = 256 * Math.pow(2, camera.zoom);
		// Example at zoom 0: the point at longitude 0 sits at x 128. offsetX 64 moves the target
		// to x 64, which is longitude -90, so the point shows 64 pixels right of centre.
		double x = (point.getLongitude() + 180) / 360 * worldSize - offsetX;
		double y = mercatorY(point.getLatitude()) * worldSize - offsetY;
		double longitude = x / worldSize * 360 - 180;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
		map.moveCamera(CameraUpdateFactory.newCameraPosition(
				CameraPosition.builder(camera).target(new LatLng(latitude, longitude)).build()));
	}

	/** The largest zoom at which the bounds fit a view of width by height pixels. */
	public static float getZoomLevel(AMap map, int width, int height, double minLon, double maxLon, double minLat,
			double maxLat) {
		double spanX = (maxLon - minLon) / 360;
		double spanY = mercatorY(minLat) - mercatorY(maxLat);
		// A 90° longitude span in a 512-pixel width gives log2(512 / 256 / 0.25) = 3. A zero span
		// gives infinity, so a single point ends at the map's maximum zoom.
		double zoom = Math.min(log2(width / 256.0 / spanX), log2(height / 256.0 / spanY));
		return (float) Math.max(map.getMinZoomLevel(), Math.min(map.getMaxZoomLevel(), zoom));
	}

	/** Distance from the top of the world map, as a share of its height. */
	private static double mercatorY(double latitude) {
		// Latitude is clamped to ±85.05 so the logarithm stays finite near the poles; latitude 0
		// gives 0.5.
		double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2);
	}
}
