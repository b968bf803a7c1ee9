// Stand-in for the search SDK's RegeocodeQuery: the point to reverse-geocode and the radius in metres to look in.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
	LatLonPoint point;
	final float radius;

	/**
	 * latLonType is ignored, unlike the SDK, which converts a point given as GeocodeSearch.GPS
	 * into its own coordinates.
	 */
	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
		this.radius = radius;
	}

	public void setPoint(LatLonPoint point) {
		this.point = point;
	}
}
