/*
 * Represents a named map point on top of RTGeoPoint coordinates, with ids, title, address snippet,
 * phone, type, distance and city code. It can be built from coordinates, from an AMap PoiItem
 * search result or from a reverse-geocoded road. Parceling writes the coordinates through the
 * parent first and then this class's fields as one keyed map. Subclasses follow that map with
 * their own data.
 */
package com.lordatec.flynavi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeRoad;

import java.util.HashMap;
import java.util.Map;

public class Poi extends RTGeoPoint {

	private int id;
	private String poiId;
	private String title;
	/**
	 * snippet, tel and cityCode start as empty strings rather than null.
	 */
	private String snippet = "";
	private String tel = "";
	private int poiType;
	private int distance = 0;
	private String cityCode = "";

	public Poi() {
	}

	public Poi(double lng, double lat) {
		super(lng, lat);
	}

	public Poi(String lng, String lat) {
		super(lng, lat);
	}

	public Poi(LatLonPoint latlonPoint) {
		super(latlonPoint);
	}

	/**
	 * Copies title, ids, snippet, city code, distance and phone; poiType and the local id stay at
	 * 0.
	 */
	public static Poi fromPoiItem(PoiItem poiItem) {
		Poi poi = new Poi(poiItem.getLatLonPoint());
		poi.setTitle(poiItem.getTitle());
		poi.setPoiId(poiItem.getPoiId());
		poi.setSnippet(poiItem.getSnippet());
		poi.setCityCode(poiItem.getCityCode());
		poi.setDistance(poiItem.getDistance());
		poi.setTel(poiItem.getTel());
		return poi;
	}

	/**
	 * Only the coordinates, name and id come from the road; the other fields keep their defaults.
	 */
	public static Poi fromRegeocodeRoad(RegeocodeRoad regeocodeRoad) {
		Poi poi = new Poi(regeocodeRoad.getLatLngPoint());
		poi.setTitle(regeocodeRoad.getName());
		poi.setPoiId(regeocodeRoad.getId());
		return poi;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setDistance(int distance) {
		this.distance = distance;
	}

	public final void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public final void setPoiType(int poiType) {
		this.poiType = poiType;
	}

	public final void setPoiId(String poiId) {
		this.poiId = poiId;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final String getCityCode() {
		return cityCode;
	}

	public final void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public final int getId() {
		return id;
	}

	public final void setTel(String tel) {
		this.tel = tel;
	}

	public final String getPoiId() {
		return poiId;
	}

	public final String getTitle() {
		return title;
	}

	public final String getSnippet() {
		// A stored "0" is reported as empty, so "0" reads as "" here, while toString and the
		// parcel still carry the raw "0".
		return "0".equals(this.snippet) ? "" : this.snippet;
	}

	public final String getTel() {
		return "0".equals(this.tel) ? "" : this.tel;
	}

	public final int getDistance() {
		return distance;
	}

	public final int getPoiType() {
		return poiType;
	}

	@Override
	public String toString() {
		return "POI [id=" + id + ", poiId=" + poiId + ", title=" + title
				+ ", snippet=" + snippet + ", tel=" + tel + ", poiType="
				+ poiType + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Every key is always written, which the parcel constructor relies on when it unboxes the
		// int fields.
		Map<String, Object> poiMap = new HashMap<String, Object>();
		poiMap.put("id", id);
		poiMap.put("poiId", poiId);
		poiMap.put("title", title);
		poiMap.put("snippet", snippet);
		poiMap.put("tel", tel);
		poiMap.put("poiType", poiType);
		poiMap.put("cityCode", cityCode);
		poiMap.put("distance", distance);
		dest.writeMap(poiMap);
	}

	public static final Parcelable.Creator<Poi> CREATOR = new Parcelable.Creator<Poi>() {

		@Override
		public Poi createFromParcel(Parcel in) {
			return new Poi(in);
		}

		@Override
		public Poi[] newArray(int size) {
			return new Poi[size];
		}
	};

	protected Poi(Parcel in) {
		super(in);
		final Map<String, Object> hashmap = (Map<String, Object>) in
				.readHashMap(HashMap.class.getClassLoader());
		// A missing int key would throw on unboxing, so the parcel must have been written by
		// writeToParcel.
		id = (Integer) hashmap.get("id");
		poiId = (String) hashmap.get("poiId");
		title = (String) hashmap.get("title");
		snippet = (String) hashmap.get("snippet");
		tel = (String) hashmap.get("tel");
		poiType = (Integer) hashmap.get("poiType");
		cityCode = (String) hashmap.get("cityCode");
		distance = (Integer) hashmap.get("distance");
	}

	/**
	 * getName and setName share the title field, and getType and setType share poiType, so either
	 * pair changes the same value.
	 */
	public final String getName() {
		return title;
	}

	public final void setName(String name) {
		this.title = name;
	}

	public final int getType() {
		return poiType;
	}

	public final void setType(int type) {
		this.poiType = type;
	}

	/**
	 * Records the city found for this point, so later searches from it go by that city.
	 */
	public final void onCityChanged(String city) {
		this.cityCode = city;
	}
}
