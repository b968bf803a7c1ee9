/*
 * Mutable Parcelable holder of a merchant's detail, filled through its setters and passed between
 * screens as a Parcel. Some getters are aliases: getContent returns the detail text, and getImages
 * and getPictureUrls return the same pictures list.
 */
package com.lordatec.flynavi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail of a coupon merchant, filled by CouponPOI.parseDetail. Its "detail" text is the
 * content shown on the more-detail page.
 */
public class CouponPOIDetail implements Parcelable {

	private String cityId;
	private String detail;
	private String intro;
	private String weixinContent;
	private String weiboContent;
	private String msgContent;
	private List pictures;
	private List coupons;

	public CouponPOIDetail() {
	}

	public final void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public final void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * Returns the field set by setDetail.
	 */
	public final String getContent() {
		return detail;
	}

	public final String getIntro() {
		return intro;
	}

	public final void setIntro(String intro) {
		this.intro = intro;
	}

	public final void setWeixinContent(String weixinContent) {
		this.weixinContent = weixinContent;
	}

	public final void setWeiboContent(String weiboContent) {
		this.weiboContent = weiboContent;
	}

	public final void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public final void setPictures(List pictures) {
		this.pictures = pictures;
	}

	public final List getImages() {
		return pictures;
	}

	public final List getPictureUrls() {
		return pictures;
	}

	public final List getCoupons() {
		return coupons;
	}

	public final void setCoupons(List coupons) {
		this.coupons = coupons;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order here must match createFromParcel field for field: the six strings first, then the
		// two lists.
		dest.writeString(cityId);
		dest.writeString(detail);
		dest.writeString(intro);
		dest.writeString(weixinContent);
		dest.writeString(weiboContent);
		dest.writeString(msgContent);
		// writeList writes each element with Parcel.writeValue, so every element must be a type a
		// Parcel accepts, such as a Parcelable; a null list is written as null.
		dest.writeList(pictures);
		dest.writeList(coupons);
	}

	public static final Parcelable.Creator<CouponPOIDetail> CREATOR = new Parcelable.Creator<CouponPOIDetail>() {
		@Override
		public CouponPOIDetail createFromParcel(Parcel in) {
			CouponPOIDetail detail = new CouponPOIDetail();
			detail.cityId = in.readString();
			detail.detail = in.readString();
			detail.intro = in.readString();
			detail.weixinContent = in.readString();
			detail.weiboContent = in.readString();
			detail.msgContent = in.readString();
			// Each list is read with a class loader that can resolve its elements; a list written
			// as null reads back as null.
			detail.pictures = in.readArrayList(PictureInfo.class.getClassLoader());
			// Coupons are rebuilt through Coupon.CREATOR, so those coupons come back without their
			// detail.
			detail.coupons = in.readArrayList(Coupon.class.getClassLoader());
			return detail;
		}

		@Override
		public CouponPOIDetail[] newArray(int size) {
			return new CouponPOIDetail[size];
		}
	};
}
