/*
 * Rebuilds a PoiSearchKey from a parcel holding a single HashMap, reading each field by its string
 * key, and supplies correctly typed arrays for Parcelable.
 */
package com.lordatec.flynavi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * POI搜索关键字的Parcelable.Creator
 */
final class PoiSearchKeyCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
        // The keys read below must match the keys the writing side put in the map; a missing key
        // yields null.
        HashMap bundle = parcel.readHashMap(HashMap.class.getClassLoader());
        PoiSearchKey key = new PoiSearchKey();
        key.key = (String) bundle.get("key");
        key.searchType = (Integer) bundle.get("searchType");
        key.range = (Integer) bundle.get("range");
        key.city = (String) bundle.get("city");
        key.category = (String) bundle.get("category");
        Double v = (Double) bundle.get("longitude");
        Double h = (Double) bundle.get("latitude");
        // A location is set only when both coordinates are present, and RTGeoPoint receives
        // longitude first, then latitude.
        if (v != null && h != null) {
            key.location = new RTGeoPoint(v, h);
        }
        key.pageNum = (Integer) bundle.get("pageNum");
        return key;
    }
    
    

	@Override
    public final Object[] newArray(int size) {
        return new PoiSearchKey[size];
    }
}
