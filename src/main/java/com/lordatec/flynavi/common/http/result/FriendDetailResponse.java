/*
 * Holds the share text stored by setShareResult and returned by getResult.
 */
package com.lordatec.flynavi.common.http.result;

/**
 * 分享目的地返回的分享文字
 */
public final class FriendDetailResponse extends ApiResponse {
	private String shareResult;

	public String getResult() {
		return shareResult;
	}

	public void setShareResult(String shareResult) {
		this.shareResult = shareResult;
	}
}
