/*
 * Holds a province and city pair with their codes and a traffic-support flag, and carries them
 * across Android parcels. Each field is set separately through its setter. writeToParcel packs all
 * five fields into one map keyed by name, and the private parcel constructor unpacks the same
 * keys, so the two key lists must stay in step.
 */
package com.lordatec.flynavi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class Area implements Parcelable {

	String provinceName = null;
	String provinceCode = null;
	String cityName = null;
	String cityCode = null;
	/**
	 * Starts true, so an area reports traffic support until told otherwise.
	 */
	boolean supportTraffic = true;

	public Area() {

	}

	public final void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public final void setSupportTraffic(boolean supportTraffic) {
		this.supportTraffic = supportTraffic;
	}

	public final boolean isSupportTraffic() {
		return supportTraffic;
	}

	public final String getProvinceCode() {
		return provinceCode;
	}

	public final void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public final String getCityName() {
		return cityName;
	}

	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public final String getCityCode() {
		return cityCode;
	}

	public final void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are looked up by key, so their order inside the map does not matter; the boolean
		// is stored boxed under isSupportTraffic.
		Map<String, Object> areaMap = new HashMap<String, Object>();
		areaMap.put("cityCode", cityCode);
		areaMap.put("cityName", cityName);
		areaMap.put("provinceCode", provinceCode);
		areaMap.put("provinceName", provinceName);
		areaMap.put("isSupportTraffic", supportTraffic);

		dest.writeMap(areaMap);
	}

	public static final Parcelable.Creator<Area> CREATOR = new Parcelable.Creator<Area>() {

		public Area createFromParcel(Parcel in) {
			return new Area(in);
		}

		public Area[] newArray(int size) {
			return new Area[size];
		}
	};

	private Area(Parcel in) {
		final Map<String, Object> hashmap = (Map<String, Object>) in
				.readHashMap(HashMap.class.getClassLoader());
		cityCode = (String) hashmap.get("cityCode");
		cityName = (String) hashmap.get("cityName");
		provinceCode = (String) hashmap.get("provinceCode");
		provinceName = (String) hashmap.get("provinceName");
		// Unboxing throws if the key is missing, so the parcel must have been written by
		// writeToParcel above.
		supportTraffic = (Boolean) hashmap.get("isSupportTraffic");
	}
}
