package com.lordatec.flynavi.common.http;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.os.Handler;

import com.lordatec.flynavi.account.FlyNaviAuthenticator;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

/**
 * Does what Android's account service does and Robolectric's AccountManager leaves out: when no
 * token is cached, it asks the app's authenticator (the manifest's FlyNaviAuthenticator) and
 * caches the token it returns.
 */
@Implements(AccountManager.class)
public class AuthenticatingAccountManager extends ShadowAccountManager {
	@Implementation
	@Override
	protected AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
			boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
		if (peekAuthToken(account, authTokenType) == null) {
			Bundle result = new FlyNaviAuthenticator(RuntimeEnvironment.getApplication())
					.getAuthToken(null, account, authTokenType, null);
			if (result != null && result.getString(AccountManager.KEY_AUTHTOKEN) != null) {
				setAuthToken(account, authTokenType, result.getString(AccountManager.KEY_AUTHTOKEN));
			}
		}
		return super.getAuthToken(account, authTokenType, options, notifyAuthFailure, callback, handler);
	}
}
