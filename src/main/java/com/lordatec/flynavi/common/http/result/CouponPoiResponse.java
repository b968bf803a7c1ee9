/*
 * Holds one CouponPOI set by the parser; getResult returns null until setCouponPoi is called.
 */
package com.lordatec.flynavi.common.http.result;

import com.lordatec.flynavi.model.CouponPOI;

/**
 * 商户详情
 */
public final class CouponPoiResponse extends ApiResponse {
	private CouponPOI couponPoi;

	public CouponPOI getResult() {
		return couponPoi;
	}

	public void setCouponPoi(CouponPOI couponPoi) {
		this.couponPoi = couponPoi;
	}
}
