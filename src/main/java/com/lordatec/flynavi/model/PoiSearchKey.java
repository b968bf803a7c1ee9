/*
 * Describes one point search. A factory sets it up, and getters then read it back. Each factory
 * sets the type code, page count and location. The parcel format packs every field into one keyed
 * map. Instances can be cloned, and setCity is the only setter.
 */
package com.lordatec.flynavi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Search parameters, built through the three factories or from a parcel. searchType is 1 for keyword-in-city,
 * 2 for keyword and 3 for category.
 */
public class PoiSearchKey implements Parcelable, Cloneable {

	int searchType;
	int range;
	String city;
	String key;
	String category;
	RTGeoPoint location;
	int pageNum;

	PoiSearchKey() {
	}

	public static PoiSearchKey ofKeyword(String keyWord, RTGeoPoint location) {
		PoiSearchKey key = new PoiSearchKey();
		key.searchType = 2;
		key.key = keyWord;
		// Keyword and category searches get a range of 30000 and a page count of 15;
		// ofKeywordInCity sets no range, so its range stays 0.
		key.range = 30000;
		key.pageNum = 15;
		// A null location is replaced by a fixed default point, so each factory result has a
		// non-null location.
		if (location == null) {
			key.location = new RTGeoPoint(116.397163, 39.91669);
		} else {
			key.location = location;
		}
		return key;
	}

	public static PoiSearchKey ofKeywordInCity(String keyWord, String cityCode,
			RTGeoPoint location) {
		PoiSearchKey key = new PoiSearchKey();
		key.searchType = 1;
		key.key = keyWord;
		key.city = cityCode;
		key.pageNum = 15;
		if (location == null) {
			key.location = new RTGeoPoint(116.397163, 39.91669);
		} else {
			key.location = location;
		}
		return key;
	}

	public static PoiSearchKey ofCategory(String category, RTGeoPoint location) {
		PoiSearchKey key = new PoiSearchKey();
		key.searchType = 3;
		key.category = category;
		key.range = 30000;
		key.pageNum = 15;
		if (location == null) {
			key.location = new RTGeoPoint(116.397163, 39.91669);
		} else {
			key.location = location;
		}
		return key;
	}

	public final int getSearchType() {
		return searchType;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final int getRange() {
		return range;
	}

	public final String getCity() {
		return city;
	}

	@Override
	public Object clone() {
		try {
			// Object.clone copies fields shallowly, so the clone shares the same location object.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}

	public final String getCategory() {
		return category;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final String getKeyword() {
		return key;
	}

	public final RTGeoPoint getLocation() {
		return location;
	}

	public final int getPageNum() {
		return pageNum;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Map<String, Object> keyMap = new HashMap<String, Object>();
		keyMap.put("key", key);
		keyMap.put("searchType", searchType);
		keyMap.put("range", range);
		keyMap.put("city", city);
		keyMap.put("category", category);
		// Coordinates are written only when a location exists; every other key is always written.
		if (location != null) {
			keyMap.put("longitude", location.getLongitude());
			keyMap.put("latitude", location.getLatitude());
		}
		keyMap.put("pageNum", pageNum);

		dest.writeMap(keyMap);
	}

	public static final Parcelable.Creator<PoiSearchKey> CREATOR = new Parcelable.Creator<PoiSearchKey>() {

		@Override
		public PoiSearchKey createFromParcel(Parcel in) {
			final Map<String, Object> keyMap = (Map<String, Object>) in
					.readHashMap(HashMap.class.getClassLoader());
			PoiSearchKey key = new PoiSearchKey();
			key.key = (String) keyMap.get("key");
			// The int keys are unboxed directly, which works because writeToParcel always writes
			// them.
			key.searchType = (Integer) keyMap.get("searchType");
			key.range = (Integer) keyMap.get("range");
			key.city = (String) keyMap.get("city");
			key.category = (String) keyMap.get("category");
			// Location is restored only when both coordinates were written; otherwise it stays
			// null. It comes back as a plain RTGeoPoint even if a subclass such as Poi was stored.
			if (keyMap.containsKey("longitude")
					&& keyMap.containsKey("latitude")) {
			    key.location = new RTGeoPoint(
						(Double) keyMap.get("longitude"), (Double) keyMap
								.get("latitude"));
			}
			key.pageNum = (Integer) keyMap.get("pageNum");
			return key;
		}

		@Override
		public PoiSearchKey[] newArray(int size) {
			return new PoiSearchKey[size];
		}
	};
}
