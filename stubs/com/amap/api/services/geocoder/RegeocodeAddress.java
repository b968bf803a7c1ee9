// Stand-in for the search SDK's RegeocodeAddress: the places and roads near a point, nearest first, and its city code.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
	private final List<PoiItem> pois;
	private final List<RegeocodeRoad> roads;
	private final String city;

	RegeocodeAddress(List<PoiItem> pois, List<RegeocodeRoad> roads, String city) {
		this.pois = pois;
		this.roads = roads;
		this.city = city;
	}

	public List<PoiItem> getPois() {
		return pois;
	}

	public List<RegeocodeRoad> getRoads() {
		return roads;
	}

	/** The code of the city whose bounds hold the point, or "" outside every city of the data. */
	public String getCity() {
		// Gives the city code, unlike the SDK, whose getCity gives the city name.
		return city;
	}
}
