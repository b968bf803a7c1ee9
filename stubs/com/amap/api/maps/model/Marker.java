// Stand-in for the map SDK's Marker: a marker kept by the map, with its position, icon, visibility and attached object.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
	private static int lastId = 0;

	private final String id;
	private final List<Marker> owner;
	private LatLng position;
	private BitmapDescriptor icon;
	private boolean visible = true;
	private Object object;

	public Marker(MarkerOptions options, List<Marker> owner) {
		synchronized (Marker.class) {
			id = "Marker" + (++lastId);
		}
		this.owner = owner;
		position = options.position;
		icon = options.icon;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public void remove() {
		synchronized (owner) {
			owner.remove(this);
		}
	}

	public void destroy() {
		remove();
		icon = null;
		object = null;
	}
}
