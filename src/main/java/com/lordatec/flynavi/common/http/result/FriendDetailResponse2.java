/*
 * Holds one FriendInfo set by the parser; getResult returns null until setFriendInfo is called.
 */
package com.lordatec.flynavi.common.http.result;

import com.lordatec.flynavi.model.FriendInfo;

/**
 * 好友详情
 */
public final class FriendDetailResponse2 extends ApiResponse {
	private FriendInfo friendInfo;

	public FriendInfo getResult() {
		return friendInfo;
	}

	public void setFriendInfo(FriendInfo friendInfo) {
		this.friendInfo = friendInfo;
	}
}
