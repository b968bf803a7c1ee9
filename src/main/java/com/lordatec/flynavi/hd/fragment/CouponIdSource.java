/*
 * Supplies the coupon id that CouponDetailTask fetches; reading it may throw FlynaviException.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.exception.FlynaviException;

interface CouponIdSource {
	String getCouponId() throws FlynaviException;
}
