// Stand-in for the search SDK's PoiItem: one place found, from the place data (PlaceData).
package com.amap.api.services.core;

public class PoiItem {
	private final String poiId;
	private final LatLonPoint point;
	private final String title;
	private final String snippet;
	private final String cityCode;
	private final String tel;
	private final int distance;

	public PoiItem(String poiId, LatLonPoint point, String title, String snippet, String cityCode, String tel,
			int distance) {
		this.poiId = poiId;
		this.point = point;
		this.title = title;
		this.snippet = snippet;
		this.cityCode = cityCode;
		this.tel = tel;
		this.distance = distance;
	}

	public String getPoiId() {
		return poiId;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	/** The address. */
	public String getSnippet() {
		return snippet;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getTel() {
		return tel;
	}

	/** Metres from the search centre, or -1 for a search without one. */
	public int getDistance() {
		return distance;
	}
}
