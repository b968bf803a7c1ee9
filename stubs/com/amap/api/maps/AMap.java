// Stand-in for the map SDK's AMap: keeps the camera, the markers and circles added and the app's renderer, and
// calls the listeners the app registers; it draws nothing.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 20f;
	/** A tap this close to a marker, in pixels, clicks it. */
	private static final int MARKER_HIT_RADIUS = 24;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng latLng);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Circle> circles = new ArrayList<Circle>();
	private CameraPosition camera = new CameraPosition(new LatLng(39.916690, 116.397163), 12f, 0f, 0f);
	private CustomRenderer renderer;
	private boolean trafficEnabled;
	private boolean loaded;
	private OnCameraChangeListener cameraChangeListener;
	private OnMapClickListener mapClickListener;
	private OnMapLongClickListener mapLongClickListener;
	private OnMapLoadedListener mapLoadedListener;
	private OnMarkerClickListener markerClickListener;

	AMap(MapView view) {
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		synchronized (markers) {
			markers.add(marker);
		}
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options, circles);
		synchronized (circles) {
			circles.add(circle);
		}
		return circle;
	}

	public void moveCamera(CameraUpdate update) {
		CameraPosition next = update.apply(camera);
		float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
		camera = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
			cameraChangeListener.onCameraChangeFinish(camera);
		}
	}

	/** The stand-in does not animate: the camera moves at once. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public float getMinZoomLevel() {
		return MIN_ZOOM;
	}

	public Projection getProjection() {
		return new Projection(camera, view.getWidth(), view.getHeight());
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** Asks for a frame; nothing is drawn, so there is nothing to do. */
	public void runOnDrawFrame() {
	}

	/**
	 * The renderer is only kept and never called, while the SDK calls its GLSurfaceView.Renderer
	 * methods as the map draws.
	 */
	public void setCustomRenderer(CustomRenderer renderer) {
		this.renderer = renderer;
	}

	/**
	 * Only stored: no traffic layer appears, while in the SDK this shows live traffic on the map.
	 */
	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		mapLongClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** A listener set after the map has loaded is still told, on the main thread. */
	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
		if (loaded) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					notifyLoaded();
				}
			});
		}
	}

	void load() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				notifyLoaded();
			}
		});
	}

	private void notifyLoaded() {
		if (mapLoadedListener != null) {
			mapLoadedListener.onMapLoaded();
		}
	}

	/** A tap on a visible marker goes to the marker listener; one it does not consume, or elsewhere, is a map click. */
	void click(float x, float y) {
		Projection projection = getProjection();
		Marker hit = null;
		synchronized (markers) {
			for (int i = markers.size() - 1; i >= 0 && hit == null; i--) {
				Marker marker = markers.get(i);
				if (marker.isVisible() && marker.getPosition() != null) {
					Point point = projection.toScreenLocation(marker.getPosition());
					// A fixed 24-pixel circle around the marker's position counts as a hit here,
					// not the bounds of its icon as in the SDK.
					if (Math.hypot(point.x - x, point.y - y) <= MARKER_HIT_RADIUS) {
						hit = marker;
					}
				}
			}
		}
		if (hit != null && markerClickListener != null && markerClickListener.onMarkerClick(hit)) {
			return;
		}
		if (mapClickListener != null) {
			mapClickListener.onMapClick(projection.fromScreenLocation(x, y));
		}
	}

	void longClick(float x, float y) {
		if (mapLongClickListener != null) {
			mapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(x, y));
		}
	}

	/** Drags the map: the point under the finger follows it. */
	void scroll(float dx, float dy) {
		LatLng target = getProjection().fromScreenLocation(view.getWidth() / 2f + dx, view.getHeight() / 2f + dy);
		camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
		}
	}

	void scrollEnd() {
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChangeFinish(camera);
		}
	}
}
