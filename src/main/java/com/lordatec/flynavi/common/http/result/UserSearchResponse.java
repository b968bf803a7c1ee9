/*
 * Carries the untyped list of a user-search reply; getResult returns the same list object setUsers
 * stored.
 */
package com.lordatec.flynavi.common.http.result;

import java.util.List;

/**
 * 用户搜索结果
 */
public final class UserSearchResponse extends ApiResponse {
	private List users;

	public List getResult() {
		return users;
	}

	public void setUsers(List users) {
		this.users = users;
	}
}
