/*
 * Parses coupon replies into a flat Parcelable object. fromJson reads the coupon keys and hands
 * the same JSON object to CouponDetail.fromJson, so detail keys sit beside coupon keys;
 * fromJsonArray and listFromJson do this for each element. Several getters return one field under
 * another name.
 */
package com.lordatec.flynavi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A coupon as the coupon services return it. "id" and "name" are required; the other keys are
 * optional. A reply that carries detail keys ("content", "startTime", ...) also fills getDetail().
 */
public class Coupon implements Parcelable {

	private String id;
	private String name;
	private String typeName;
	private String description;
	private String imageUrl;
	private double price;
	private double nowPrice;
	private double originalPrice;
	private int remainCount;
	private int businessCount;
	private int viewCount;
	private int countdown;
	private CouponDetail detail;

	public Coupon() {
	}

	public static Coupon fromJson(JSONObject json) throws JSONException {
		Coupon coupon = new Coupon();
		// getString throws JSONException when the key is missing or null, so a coupon without id
		// or name fails the whole parse.
		coupon.id = json.getString("id");
		coupon.name = json.getString("name");
		// isNull is true both for an absent key and for JSON null, and either gives a null field
		// instead of the text "null".
		coupon.typeName = json.isNull("typeName") ? null : json.getString("typeName");
		coupon.description = json.isNull("description") ? null : json.getString("description");
		coupon.imageUrl = json.isNull("imageUrl") ? null : json.getString("imageUrl");
		// Missing or non-numeric prices become 0; the counts below default to 0 the same way.
		coupon.price = json.optDouble("price", 0);
		coupon.nowPrice = json.optDouble("nowPrice", 0);
		coupon.originalPrice = json.optDouble("originalPrice", 0);
		coupon.remainCount = json.optInt("remainCount");
		coupon.businessCount = json.optInt("businessCount");
		coupon.viewCount = json.optInt("viewCount");
		coupon.countdown = json.optInt("countdown");
		// The detail is always built, even from a list entry with no detail keys, in which case
		// its fields are null or 0.
		coupon.detail = CouponDetail.fromJson(json);
		return coupon;
	}

	/**
	 * One bad element throws and no partial list is returned; an empty array gives an empty list.
	 */
	public static List fromJsonArray(JSONArray array) throws JSONException {
		List coupons = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			coupons.add(fromJson(array.getJSONObject(i)));
		}
		return coupons;
	}

	/**
	 * The same parse as fromJsonArray under another name.
	 */
	public static List listFromJson(JSONArray array) throws JSONException {
		return fromJsonArray(array);
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	/**
	 * getTitle, getCategory, getPictureUrl, getStock, getMerchantCount and getShopCount return the
	 * same fields as getName, getTypeName, getImageUrl, getRemainCount and getBusinessCount.
	 */
	public final String getTitle() {
		return name;
	}

	public final String getTypeName() {
		return typeName;
	}

	public final String getCategory() {
		return typeName;
	}

	public final String getDescription() {
		return description;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final String getPictureUrl() {
		return imageUrl;
	}

	public final double getPrice() {
		return price;
	}

	public final double getNowPrice() {
		return nowPrice;
	}

	public final double getOriginalPrice() {
		return originalPrice;
	}

	public final int getRemainCount() {
		return remainCount;
	}

	public final void setRemainCount(int remainCount) {
		this.remainCount = remainCount;
	}

	public final int getStock() {
		return remainCount;
	}

	public final int getBusinessCount() {
		return businessCount;
	}

	public final int getMerchantCount() {
		return businessCount;
	}

	public final int getShopCount() {
		return businessCount;
	}

	public final int getViewCount() {
		return viewCount;
	}

	public final int getCountdown() {
		return countdown;
	}

	public final CouponDetail getDetail() {
		return detail;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here must match createFromParcel exactly; the detail is not written.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(typeName);
		dest.writeString(description);
		dest.writeString(imageUrl);
		dest.writeDouble(price);
		dest.writeDouble(nowPrice);
		dest.writeDouble(originalPrice);
		dest.writeInt(remainCount);
		dest.writeInt(businessCount);
		dest.writeInt(viewCount);
		dest.writeInt(countdown);
	}

	/**
	 * Reads in the order writeToParcel wrote; the detail is not restored, so a coupon that passed
	 * through a Parcel returns null from getDetail.
	 */
	public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
		@Override
		public Coupon createFromParcel(Parcel in) {
			Coupon coupon = new Coupon();
			coupon.id = in.readString();
			coupon.name = in.readString();
			coupon.typeName = in.readString();
			coupon.description = in.readString();
			coupon.imageUrl = in.readString();
			coupon.price = in.readDouble();
			coupon.nowPrice = in.readDouble();
			coupon.originalPrice = in.readDouble();
			coupon.remainCount = in.readInt();
			coupon.businessCount = in.readInt();
			coupon.viewCount = in.readInt();
			coupon.countdown = in.readInt();
			return coupon;
		}

		@Override
		public Coupon[] newArray(int size) {
			return new Coupon[size];
		}
	};
}
