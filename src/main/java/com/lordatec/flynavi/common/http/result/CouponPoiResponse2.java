/*
 * Holds an untyped list of merchants; getResult returns null until setCouponPois is called.
 */
package com.lordatec.flynavi.common.http.result;

import java.util.List;

/**
 * 商户列表
 */
public final class CouponPoiResponse2 extends ApiResponse {
	private List couponPois;

	public List getResult() {
		return couponPois;
	}

	public void setCouponPois(List couponPois) {
		this.couponPois = couponPois;
	}
}
