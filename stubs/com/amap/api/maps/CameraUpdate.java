// Stand-in for the map SDK's CameraUpdate: a change of the camera, applied by AMap.moveCamera/animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
	private final CameraPosition position;
	private final float zoomBy;
	private final float zoomTo;

	CameraUpdate(CameraPosition position, float zoomBy, float zoomTo) {
		this.position = position;
		this.zoomBy = zoomBy;
		this.zoomTo = zoomTo;
	}

	CameraPosition apply(CameraPosition current) {
		if (position != null) {
			return position;
		}
		float zoom = Float.isNaN(zoomTo) ? current.zoom + zoomBy : zoomTo;
		return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
	}
}
