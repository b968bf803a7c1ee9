/*
 * Models a map point that carries coupon data. fromJson builds it from a server JSON object, and
 * parseDetail can later read a second object into a CouponPOIDetail; parseDetail also sets the
 * point's own phone string. Parceling writes the parent Poi first and then this class's fields in
 * a fixed order, which the parcel constructor reads back in the same order.
 */
package com.lordatec.flynavi.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponPOI extends Poi {

	/**
	 * POI附带小类型名
	 */
	private String subTypeName;
	/**
	 * POI附带小类型ID
	 */
	private String subTypeId;
	/**
	 * POI优惠券数量
	 */
	private int couponsNum;

	/**
	 * POI图片地址
	 */
	private String photoUrl;

	/**
	 * POI详情
	 */
	private CouponPOIDetail detail;

	public CouponPOI() {
	}

	private CouponPOI(double lon, double lat) {
		super(lon, lat);
	}

	public final String getSubTypeName() {
		return subTypeName;
	}

	public final int getCouponsNum() {
		return couponsNum;
	}

	public final String getPhotoUrl() {
		return photoUrl;
	}

	public final CouponPOIDetail getDetail() {
		return detail;
	}

	/**
	 * Keys x, y, poiId, name, poiSubTypeName and poiSubTypeId are required, and a missing one
	 * throws JSONException. photo and address fall back to null, and couponsNum and dist fall back
	 * to 0 when absent or null.
	 */
	public static CouponPOI fromJson(JSONObject json) throws JSONException {
		CouponPOI couponPOI = new CouponPOI(json.getDouble("x"),
				json.getDouble("y"));
		couponPOI.setPoiId(json.getString("poiId"));
		couponPOI.setTitle(json.getString("name"));
		couponPOI.photoUrl = json.isNull("photo") ? null : json
				.getString("photo");
		couponPOI.setSnippet(json.isNull("address") ? null : json
				.getString("address"));
		couponPOI.subTypeName = json.getString("poiSubTypeName");
		couponPOI.subTypeId = json.getString("poiSubTypeId");
		couponPOI.couponsNum = json.isNull("couponsNum") ? 0 : json
				.getInt("couponsNum");
		couponPOI.setDistance(json.isNull("dist") ? 0 : json.getInt("dist"));

		return couponPOI;
	}

	/**
	 * Builds an untyped list in array order. An empty array gives an empty list, and the first bad
	 * element aborts the whole call.
	 */
	public static List fromJson(JSONArray jsonList) throws JSONException {
		int len = jsonList.length();
		List couponPOIList = new ArrayList();
		for (int i = 0; i < len; i++) {
			couponPOIList.add(CouponPOI.fromJson(jsonList.getJSONObject(i)));
		}
		return couponPOIList;
	}

	public final void parseDetail(JSONObject json) throws JSONException {
		CouponPOIDetail couponPOIDetail = new CouponPOIDetail();
		couponPOIDetail.setCityId(json.isNull("cityId") ? null : json.getString("cityId"));
		couponPOIDetail.setDetail(json.isNull("detail") ? null : json.getString("detail"));
		// The two numbers are merged into the POI's own tel, not into the detail. tel "a" with
		// tel2 "b" gives "a;b", only one of them gives just that one, and neither gives an empty
		// string.
		String tel = json.isNull("tel") ? null : json.getString("tel");
		String tel2 = json.isNull("tel2") ? null : json.getString("tel2");
		StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(tel)) {
			sb.append(tel);
			if (!TextUtils.isEmpty(tel2)) {
				sb.append(";");
				sb.append(tel2);
			}
		} else if (!TextUtils.isEmpty(tel2)) {
			sb.append(tel2);
		}
		this.setTel(sb.toString());
		couponPOIDetail.setIntro(json.isNull("intro") ? null : json.getString("intro"));
		couponPOIDetail.setWeixinContent(json.isNull("weixinContent") ? null : json.getString("weixinContent"));
		couponPOIDetail.setWeiboContent(json.isNull("weiboContent") ? null : json.getString("weiboContent"));
		couponPOIDetail.setMsgContent(json.isNull("msgContent") ? null : json.getString("msgContent"));
		// Pictures and coupons stay unset on the detail when their arrays are absent or null.
		if (!json.isNull("picsUrl"))
			couponPOIDetail.setPictures(PictureInfo.listFromJson(json.getJSONArray("picsUrl")));
		if (!json.isNull("coupons"))
			couponPOIDetail.setCoupons(Coupon.listFromJson(json.getJSONArray("coupons")));
		this.detail = couponPOIDetail;
	}

	@Override
	public String toString() {
		return "CouponPOI [poiSubTypeName=" + subTypeName + ", poiSubTypeId="
				+ subTypeId + ", couponsNum=" + couponsNum + ", photoUrl="
				+ photoUrl + ", couponPOIDetail=" + detail + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The parent's data goes first because the parcel constructor calls super(in) before it
		// reads these fields.
		super.writeToParcel(dest, flags);
		dest.writeString(subTypeName);
		dest.writeString(subTypeId);
		dest.writeInt(couponsNum);
		dest.writeString(photoUrl);
		// A null detail is written as null and comes back as null from readParcelable.
		dest.writeParcelable(detail, 0);
	}

	public static final Parcelable.Creator<CouponPOI> CREATOR = new Parcelable.Creator<CouponPOI>() {
		public CouponPOI createFromParcel(Parcel in) {
			return new CouponPOI(in);
		}

		public CouponPOI[] newArray(int size) {
			return new CouponPOI[size];
		}
	};

	protected CouponPOI(Parcel in) {
		super(in);
		subTypeName = in.readString();
		subTypeId = in.readString();
		couponsNum = in.readInt();
		photoUrl = in.readString();
		detail = in.readParcelable(CouponPOIDetail.class.getClassLoader());
	}

}
