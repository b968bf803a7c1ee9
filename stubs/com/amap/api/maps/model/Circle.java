// Stand-in for the map SDK's Circle: a circle kept by the map until removed.
package com.amap.api.maps.model;

import java.util.List;

public final class Circle {
	private final List<Circle> owner;
	private final CircleOptions options;
	private boolean visible = true;

	public Circle(CircleOptions options, List<Circle> owner) {
		this.options = options;
		this.owner = owner;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void remove() {
		synchronized (owner) {
			owner.remove(this);
		}
	}
}
