/*
 * Holds the untyped coupon list set by the parser; null until set.
 */
package com.lordatec.flynavi.common.http.result;

import java.util.List;

/**
 * 优惠券列表
 */
public final class CouponListResponse extends ApiResponse {
	private List coupons;

	public List getResult() {
		return coupons;
	}

	public void setCoupons(List coupons) {
		this.coupons = coupons;
	}
}
