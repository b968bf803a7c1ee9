/*
 * Keeps the big, middle and small URLs of one picture, read from server JSON and carried across
 * parcels. fromJson reads a single object, and listFromJson turns an array into a list of them.
 * Parceling writes the three strings in a fixed order that the parcel constructor reads back.
 */
package com.lordatec.flynavi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureInfo implements Parcelable {

	/**
	 * 大型图片URL
	 */
	private String bigUrl;
	/**
	 * 中型图片 URL
	 */
	private String middleUrl;
	/**
	 * 小型图片 URL
	 */
	private String smallUrl;

	public PictureInfo() {
	}

	public final String getBigUrl() {
		return bigUrl;
	}

	public final String getMiddleUrl() {
		return middleUrl;
	}

	public final String getSmallUrl() {
		return smallUrl;
	}

	/**
	 * Each URL is optional and becomes null when its key is absent or null, so an empty object
	 * yields a PictureInfo with all three URLs null.
	 */
	public static PictureInfo fromJson(JSONObject json) throws JSONException {

		PictureInfo pictureInfo = new PictureInfo();
		pictureInfo.bigUrl = json.isNull("bigUrl") ? null : json
				.getString("bigUrl");
		pictureInfo.smallUrl = json.isNull("smallUrl") ? null : json
				.getString("smallUrl");
		pictureInfo.middleUrl = json.isNull("middleUrl") ? null : json
				.getString("middleUrl");

		return pictureInfo;
	}

	/**
	 * Returns an untyped list in array order. An empty array gives an empty list, and a non-object
	 * element throws.
	 */
	public static List listFromJson(JSONArray jsonList) throws JSONException {

		int len = jsonList.length();
		List pictureInfoList = new ArrayList();
		for (int i = 0; i < len; i++) {
			pictureInfoList.add(PictureInfo.fromJson(jsonList.getJSONObject(i)));
		}
		return pictureInfoList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "PictureInfo [bigUrl=" + bigUrl + ", middleUrl=" + middleUrl
				+ ", smallUrl=" + smallUrl + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bigUrl);
		dest.writeString(middleUrl);
		dest.writeString(smallUrl);

	}

	public static final Parcelable.Creator<PictureInfo> CREATOR = new Parcelable.Creator<PictureInfo>() {
		@Override
		public PictureInfo createFromParcel(Parcel in) {
			return new PictureInfo(in);
		}

		@Override
		public PictureInfo[] newArray(int size) {
			return new PictureInfo[size];
		}
	};

	/**
	 * The order must match writeToParcel: big, middle, small.
	 */
	public PictureInfo(Parcel in) {
		bigUrl = in.readString();
		middleUrl = in.readString();
		smallUrl = in.readString();
	}

}
