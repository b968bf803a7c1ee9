// Stand-in for the search SDK's GeocodeSearch: reverse-geocodes a point against the place data (PlaceData), giving
// the places and roads within the query's radius, nearest first, and the city the point lies in.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeocodeSearch {
	public static final String AMAP = "amap";

	public GeocodeSearch(Context context) {
	}

	/**
	 * Searches the local place data on the calling thread, where the SDK's getFromLocation sends a
	 * request to the AMap service.
	 */
	public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
		if (query.point == null) {
			throw new AMapException("no point to reverse-geocode");
		}
		final double lat = query.point.getLatitude();
		final double lng = query.point.getLongitude();
		PlaceData data = PlaceData.get();
		List<PoiItem> pois = new ArrayList<PoiItem>();
		for (PlaceData.Place place : data.places) {
			int distance = (int) PlaceData.distance(lat, lng, place.latitude, place.longitude);
			if (distance <= query.radius) {
				pois.add(new PoiItem(place.id, new LatLonPoint(place.latitude, place.longitude), place.name,
						place.address, place.cityCode, place.tel, distance));
			}
		}
		Collections.sort(pois, new Comparator<PoiItem>() {
			@Override
			public int compare(PoiItem a, PoiItem b) {
				return a.getDistance() - b.getDistance();
			}
		});
		List<RegeocodeRoad> roads = new ArrayList<RegeocodeRoad>();
		for (PlaceData.Road road : data.roads) {
			double[] nearest = road.nearestPoint(lat, lng);
			if (PlaceData.distance(lat, lng, nearest[0], nearest[1]) <= query.radius) {
				roads.add(new RegeocodeRoad(road.id, road.name, new LatLonPoint(nearest[0], nearest[1])));
			}
		}
		Collections.sort(roads, new Comparator<RegeocodeRoad>() {
			@Override
			public int compare(RegeocodeRoad a, RegeocodeRoad b) {
				return Double.compare(PlaceData.distance(lat, lng, a.getLatLngPoint().getLatitude(), a.getLatLngPoint().getLongitude()),
						PlaceData.distance(lat, lng, b.getLatLngPoint().getLatitude(), b.getLatLngPoint().getLongitude()));
			}
		});
		PlaceData.City city = data.cityAt(lat, lng);
		return new RegeocodeAddress(pois, roads, city != null ? city.code : "");
	}
}
