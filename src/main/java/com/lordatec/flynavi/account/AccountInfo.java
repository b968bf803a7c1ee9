/*
 * Plain mutable holder that pairs a session token with the logged-in user.
 */
package com.lordatec.flynavi.account;

import com.lordatec.flynavi.model.UserInfo;

/**
 * Result of a login: the session token and the user it belongs to.
 */
public final class AccountInfo {
	public String token;
	public UserInfo loginData;
}
