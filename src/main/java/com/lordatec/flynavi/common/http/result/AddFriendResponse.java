/*
 * Carries the FriendInfo set by the parser; getResult returns null until setFriendInfo has been
 * called.
 */
package com.lordatec.flynavi.common.http.result;

import com.lordatec.flynavi.model.FriendInfo;

/**
 * 添加好友的结果：status为1或2时返回好友信息
 */
public final class AddFriendResponse extends ApiResponse {
	private FriendInfo friendInfo;

	public FriendInfo getResult() {
		return friendInfo;
	}

	public void setFriendInfo(FriendInfo friendInfo) {
		this.friendInfo = friendInfo;
	}
}
