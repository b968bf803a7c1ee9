// Stand-in for the map SDK's CameraUpdateFactory: makes the camera changes the app asks for.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * Only four of the SDK's camera factories exist here.
 */
public final class CameraUpdateFactory {
	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(position, 0f, Float.NaN);
	}

	public static CameraUpdate zoomIn() {
		return new CameraUpdate(null, 1f, Float.NaN);
	}

	public static CameraUpdate zoomOut() {
		return new CameraUpdate(null, -1f, Float.NaN);
	}

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, 0f, zoom);
	}
}
