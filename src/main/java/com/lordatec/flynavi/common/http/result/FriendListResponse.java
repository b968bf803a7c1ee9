/*
 * Holds an untyped friend list; getResult returns null until setFriends is called.
 */
package com.lordatec.flynavi.common.http.result;

import java.util.List;

/**
 * 好友列表
 */
public final class FriendListResponse extends ApiResponse {
	private List friends;

	public List getResult() {
		return friends;
	}

	public void setFriends(List friends) {
		this.friends = friends;
	}
}
