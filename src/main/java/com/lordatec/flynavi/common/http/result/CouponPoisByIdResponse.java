/*
 * Untyped merchant list that CouponPoisByIdRequest fills only when the envelope status is 1;
 * otherwise it is null.
 */
package com.lordatec.flynavi.common.http.result;

import java.util.List;

/**
 * 按编号查询的商户列表
 */
public final class CouponPoisByIdResponse extends ApiResponse {
	private List couponPois;

	public List getResult() {
		return couponPois;
	}

	public void setCouponPois(List couponPois) {
		this.couponPois = couponPois;
	}
}
