/*
 * Holds one Coupon set by the parser; getResult returns null until setCoupon is called.
 */
package com.lordatec.flynavi.common.http.result;

import com.lordatec.flynavi.model.Coupon;

/**
 * 优惠券详情
 */
public final class CouponResponse extends ApiResponse {
	private Coupon coupon;

	public Coupon getResult() {
		return coupon;
	}

	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}
}
