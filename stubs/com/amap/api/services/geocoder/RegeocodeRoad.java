// Stand-in for the search SDK's RegeocodeRoad: a road near the point, with the road's point nearest to it.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeRoad {
	private final String id;
	private final String name;
	private final LatLonPoint point;

	RegeocodeRoad(String id, String name, LatLonPoint point) {
		this.id = id;
		this.name = name;
		this.point = point;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public LatLonPoint getLatLngPoint() {
		return point;
	}
}
