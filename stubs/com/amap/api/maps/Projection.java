// Stand-in for the map SDK's Projection: Web Mercator at the camera's zoom (256-pixel tiles); screen points are
// taken from the view's centre, where the camera target lies, and GL coordinates are pixels from the target, y up.
package com.amap.api.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	private double worldSize() {
		return 256.0 * Math.pow(2.0, camera.zoom);
	}

	private double worldX(double longitude) {
		return (longitude + 180.0) / 360.0 * worldSize();
	}

	private double worldY(double latitude) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
	}

	public PointF toOpenGLLocation(LatLng latLng) {
		return new PointF((float) (worldX(latLng.longitude) - worldX(camera.target.longitude)),
				(float) (worldY(camera.target.latitude) - worldY(latLng.latitude)));
	}

	public float toOpenGLWidth(int pixels) {
		return pixels;
	}

	/**
	 * Package-private here, and fromScreenLocation takes two floats; the SDK offers both publicly,
	 * taking a Point.
	 */
	Point toScreenLocation(LatLng latLng) {
		PointF gl = toOpenGLLocation(latLng);
		return new Point(Math.round(width / 2f + gl.x), Math.round(height / 2f - gl.y));
	}

	LatLng fromScreenLocation(float x, float y) {
		double wx = worldX(camera.target.longitude) + x - width / 2.0;
		double wy = worldY(camera.target.latitude) + y - height / 2.0;
		double longitude = wx / worldSize() * 360.0 - 180.0;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize()))));
		return new LatLng(latitude, longitude);
	}
}
