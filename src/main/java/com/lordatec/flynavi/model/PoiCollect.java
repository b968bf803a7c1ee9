/*
 * Represents a saved favourite point, adding a collect type string, a careFree flag and a server
 * id to Poi. It is created from an existing Poi or from server JSON. compareTo orders favourites
 * by the flag, then by type or id. Parceling appends a keyed map of these three fields after the
 * parent's data.
 */
package com.lordatec.flynavi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiCollect extends Poi implements Comparable {

	private String collectType;
	/**
	 * Starts true, so a favourite made by fromPoi counts as careFree.
	 */
	private boolean careFree = true;
	private int serviceId;

	/**
	 * cityCode, distance, collectType and serviceId are not copied. snippet and tel arrive through
	 * the getters, so a source "0" becomes an empty string.
	 */
	public static PoiCollect fromPoi(Poi poi) {
		PoiCollect favor = new PoiCollect(poi.getLongitude(), poi.getLatitude());
		favor.setId(poi.getId());
		favor.setPoiId(poi.getPoiId());
		favor.setPoiType(poi.getPoiType());
		favor.setTitle(poi.getTitle());
		favor.setTel(poi.getTel());
		favor.setSnippet(poi.getSnippet());
		return favor;
	}

	private PoiCollect(double lng, double lat) {
		super(lng, lat);
	}

	public PoiCollect(String lng, String lat) {
		super(lng, lat);
	}

	public static PoiCollect fromJson(JSONObject json) throws JSONException {

		PoiCollect POIFavor = new PoiCollect(json.getDouble("lng"),
				json.getDouble("lat"));
		POIFavor.setTitle(json.getString("name"));
		// issc equal to 1 sets careFree, and any other int clears it. The JSON poiId goes into
		// serviceId as an int, not into the Poi's string poiId.
		POIFavor.careFree = json.getInt("issc") == 1;
		POIFavor.serviceId = json.getInt("poiId");
		POIFavor.setCollectType(json.getString("type"));
		// address and phone are optional; when either is absent or null, the Poi default of an
		// empty string stays.
		if (!json.isNull("address")) {
			POIFavor.setSnippet(json.getString("address"));
		}
		if (!json.isNull("phone")) {
			POIFavor.setTel(json.getString("phone"));
		}

		return POIFavor;
	}

	public final String getCollectType() {
		return collectType;
	}

	public final void setCollectType(String collectType) {
		this.collectType = collectType;
	}

	public final void setCareFree(boolean careFree) {
		this.careFree = careFree;
	}

	public final boolean isCareFree() {
		return this.careFree;
	}

	public final int getServiceId() {
		return serviceId;
	}

	@Override
	public int compareTo(Object another) {
		PoiCollect tempPOIFavor = (PoiCollect) another;

		// careFree entries come before the rest. Two careFree entries sort by collectType parsed
		// as an int: "3" against "1" gives 2, so "3" goes after, and a non-numeric or null type
		// throws NumberFormatException. Two entries without the flag sort by id, largest first: id
		// 5 against id 9 gives 4, so 9 comes first.
		if (careFree && tempPOIFavor.careFree) {
			// 都有值
			return Integer.valueOf(collectType)
					- Integer.valueOf(tempPOIFavor.collectType);
		} else if (careFree && !tempPOIFavor.careFree) {
			// this有值
			return -1;
		} else if (!careFree && tempPOIFavor.careFree) {
			// 另一有值
			return 1;
		} else {
			// 都空
			return tempPOIFavor.getId() - this.getId();
		}
	}

	public final void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return super.toString() + "POIFavor [favType=" + collectType
				+ ", isCareFree=" + careFree + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		Map<String, Object> favorMap = new HashMap<String, Object>();
		favorMap.put("collectType", collectType);
		favorMap.put("isCareFree", careFree);
		favorMap.put("serviceId", serviceId);
		dest.writeMap(favorMap);
	}

	public static final Parcelable.Creator<PoiCollect> CREATOR = new Parcelable.Creator<PoiCollect>() {
		@Override
		public PoiCollect createFromParcel(Parcel in) {
			return new PoiCollect(in);
		}

		@Override
		public PoiCollect[] newArray(int size) {
			return new PoiCollect[size];
		}
	};

	public PoiCollect(Parcel in) {
		super(in);
		final Map<String, Object> hashmap = (Map<String, Object>) in
				.readHashMap(HashMap.class.getClassLoader());
		serviceId = (Integer) hashmap.get("serviceId");
		collectType = (String) hashmap.get("collectType");
		careFree = (Boolean) hashmap.get("isCareFree");
	}
}
