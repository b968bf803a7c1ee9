/*
 * Holds an untyped contact list, returned by getFavorites; null until setContacts is called.
 */
package com.lordatec.flynavi.common.http.result;

import java.util.List;

/**
 * 上传通讯录后返回的已注册联系人
 */
public final class FriendContactsResult extends ApiResponse {
	private List contacts;

	public List getFavorites() {
		return contacts;
	}

	public void setContacts(List contacts) {
		this.contacts = contacts;
	}
}
