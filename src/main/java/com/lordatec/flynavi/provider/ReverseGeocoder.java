/*
 * Turns coordinates into place information in two ways. fetchArea asks the backend traffic-index
 * service for the city and province around a point. reverseGeocode asks GeocodeSearch for nearby
 * POIs and roads and labels the point by the closest named one. A single RegeocodeQuery is reused
 * with its point replaced on each call, so concurrent reverseGeocode calls on one instance share
 * that object.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.lordatec.flynavi.common.http.result.TrafficIndexResponse;
import com.lordatec.flynavi.common.util.GeoUtils;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Area;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RTGeoPoint;

import java.util.List;

public final class ReverseGeocoder {

	private GeocodeSearch geocoder;
	private RegeocodeQuery query;
	private RouteShareProvider requester;

	private Context context = null;

	public ReverseGeocoder(Context context) {
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}

		this.context = context.getApplicationContext();
		geocoder = new GeocodeSearch(this.context);
		
		// 500-metre search radius in AMAP coordinates; the point starts null and is set on each
		// call.
		query = new RegeocodeQuery(null, 500, GeocodeSearch.AMAP);
		requester = new RouteShareProvider(this.context);
    }

	/**
	 * Returns null when the request throws CodedException or FlynaviException. Traffic support is
	 * true only when the TMC flag is non-null and non-zero.
	 */
	public final Area fetchArea(double lng, double lat) {
		try {
			TrafficIndexResponse tir = requester.requestTrafficIndex(
					ConfigItem.TmcType, null, null, new RTGeoPoint(lng, lat));

			Area area = new Area();
			area.setCityCode(String.valueOf(tir.getCityCode()));
			area.setProvinceCode(String.valueOf(tir.getProvinceCode()));
			area.setSupportTraffic(tir.getTmcSupport()!=null&&tir.getTmcSupport().intValue()!=0);
			
			area.setCityName(tir.getCityName());
			area.setProvinceName(tir.getProvinceName());
			return area;
		} catch (CodedException e) {
			e.printStackTrace();
		} catch (FlynaviException e) {
			e.printStackTrace();
		}

		return null;
	}

	public final Poi reverseGeocode(RTGeoPoint point, int type) {
		RegeocodeAddress address = null;
		Poi poi = null;

		// Type 1 labels an unnamed point as the user's location; any other type labels it as a map
		// point.
		String defaultTitle = (type == 1 ? context.getString(R.string.my_location) : context.getString(R.string.map_point));


		// distance to the nearest named POI or road found so far
		int distance = -1;
		try {
			query.setPoint(point.toLatLonPoint());

			address = geocoder.getFromLocation(query);
			// POIs are scanned before roads and share one distance, so a road replaces a POI only
			// when strictly closer and a tie keeps the POI. Entries without a title or name are
			// skipped.
			List<PoiItem> pois = address.getPois();
			if (pois != null && !pois.isEmpty()) {
				for (PoiItem pv : pois) {
					if (TextUtils.isEmpty(pv.getTitle()))
						continue;
					RTGeoPoint geopoint = new RTGeoPoint(pv.getLatLonPoint());
					// Distance is truncated to whole metres before comparing.
					int d = (int) GeoUtils.getDistanceMeters(
							point.getLongitude(), point.getLatitude(), geopoint.getLongitude(), geopoint.getLatitude());
					if (distance < 0 || distance > d) {
						distance = d;
						poi = Poi.fromPoiItem(pv);
					}
				}
			}

			List<RegeocodeRoad> roads = address.getRoads();
			if (roads != null && !roads.isEmpty()) {
				for (RegeocodeRoad road : roads) {
					if (TextUtils.isEmpty(road.getName()))
						continue;
					RTGeoPoint geopoint = new RTGeoPoint(
							road.getLatLngPoint());
					int d = (int) GeoUtils.getDistanceMeters(
							point.getLongitude(), point.getLatitude(), geopoint.getLongitude(), geopoint.getLatitude());

					if (distance < 0 || distance > d) {
						distance = d;
						poi = Poi.fromRegeocodeRoad(road);
					}
				}
			}
		} catch (AMapException ex) {
			// A geocoder failure is only logged, and the point then falls back to the default
			// title below.
			ex.printStackTrace();
		}

		// With no named POI or road, this returns a bare Poi at the query point with the default
		// title and the caller's type.
		if (poi == null) {
			poi = new Poi(point.toLatLonPoint());
			poi.setTitle(defaultTitle);
			poi.setPoiType(type);
		} else {
			// Within 25 m the place keeps its own name and gets type 0. From 25 to 100 m the point
			// takes the default title, and the place name and distance go into the snippet; for
			// example, a road 60 m away gives a near_address snippet formatted with the road name
			// and 60. Beyond 100 m only the default title is set.
			if (distance < 25 && distance >= 0) {
				poi.setPoiType(0);
			} else if (distance >= 25 && distance <= 100) {
				poi.setSnippet(String.format(
						context.getString(R.string.near_address), poi
						.getTitle(), distance));
				poi.setTitle(defaultTitle);
				poi.setPoiType(type);
				poi.setCityCode(address != null ? address.getCity() : "");
			} else {
				poi.setTitle(defaultTitle);
				poi.setPoiType(type);
				poi.setCityCode(address != null ? address.getCity() : "");
			}
		}

		return poi;
	}
}
