/*
 * Result of claiming a coupon: the server message, the remaining count and the receive status,
 * plus a fixed string resource for failures.
 */
package com.lordatec.flynavi.common.http.result;

import com.lordatec.flynavi.hd.R;

/**
 * 领取优惠券的结果
 */
public final class CouponDetail2 extends ApiResponse {
	private String content;
	private int count;
	private int receiveStatus;

	public String getMessage() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns the value stored by setCount, or 0 if it was never set.
	 */
	public int getRemainCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setReceiveStatus(int receiveStatus) {
		this.receiveStatus = receiveStatus;
	}

	/**
	 * The message shown for a failed claim, whatever its receive status.
	 */
	public int getErrorMessage() {
		return R.string.coupon_service_error;
	}
}
