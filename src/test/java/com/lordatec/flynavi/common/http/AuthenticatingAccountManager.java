/*
 * A Robolectric shadow of AccountManager that fills in two system-service steps before handing
 * over to ShadowAccountManager's own account and token store, which holds all lasting state.
 * getAuthToken and removeAccount each call ask, which builds a fresh instance of the authenticator
 * service registered in the manifest and sends it one request. The answer then decides what the
 * superclass is given: a token to cache, an account that exists or not, or no call at all when the
 * authenticator reports an error.
 */
package com.lordatec.flynavi.common.http;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

/**
 * Does what Android's account service does and Robolectric's AccountManager leaves out: it binds the
 * authenticator service that the manifest registers, asks it for a token when none is cached (and caches
 * the token it returns, or fails with the message of the error it returns), and asks it before an account is removed.
 */
@Implements(AccountManager.class)
public class AuthenticatingAccountManager extends ShadowAccountManager {
	@Implementation
	@Override
	protected AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
			boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
		// The authenticator is asked only when nothing is cached for this account and type. Once a
		// token is cached, every later call goes straight to the superclass.
		if (peekAuthToken(account, authTokenType) == null) {
			// The caller's options bundle is not passed on; the authenticator gets null.
			Bundle result = ask((authenticator, response) -> authenticator.getAuthToken(response, account, authTokenType, null));
			if (result != null && result.getString(AccountManager.KEY_AUTHTOKEN) != null) {
				// The token is written into the superclass store so that the super call below
				// reads it back like any cached token.
				setAuthToken(account, authTokenType, result.getString(AccountManager.KEY_AUTHTOKEN));
			} else if (result != null && result.getInt(AccountManager.KEY_ERROR_CODE, -1) > 0) {
				return failed(result.getString(AccountManager.KEY_ERROR_MESSAGE));
			}
		}
		return super.getAuthToken(account, authTokenType, options, notifyAuthFailure, callback, handler);
	}

	@Implementation
	@Override
	protected AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean> callback,
			Handler handler) {
		// Every removal asks first, even for an account the store does not hold.
		Bundle result = ask((authenticator, response) -> authenticator.getAccountRemovalAllowed(response, account));
		// A missing bundle or a missing key counts as refused, because getBoolean returns false
		// for an absent key.
		boolean allowed = result != null && result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT);
		// an account the store does not hold: the future answers false
		return super.removeAccount(allowed ? account : new Account("-", account.type), callback, handler);
	}

	/** What the service hands on for an authenticator's error bundle: a future that throws, with the bundle's message. */
	private static AccountManagerFuture<Bundle> failed(String message) {
		// The future is already complete and cannot be cancelled. Both getResult forms throw at
		// once, and the timeout is ignored.
		return new AccountManagerFuture<Bundle>() {
			public boolean cancel(boolean interrupt) {
				return false;
			}

			public boolean isCancelled() {
				return false;
			}

			public boolean isDone() {
				return true;
			}

			public Bundle getResult() throws AuthenticatorException {
				throw new AuthenticatorException(message);
			}

			public Bundle getResult(long timeout, TimeUnit unit) throws AuthenticatorException {
				return getResult();
			}
		};
	}

	/**
	 * One call on the bound authenticator, passing the response stub that ask uses to capture the
	 * reply.
	 */
	private interface Request {
		void send(IAccountAuthenticator authenticator, IAccountAuthenticatorResponse response) throws RemoteException;
	}

	private static Bundle ask(Request request) {
		Application app = RuntimeEnvironment.getApplication();
		// held by the account service that makes these calls
		shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
		// The first service that matches the authenticator action is used. If none is registered,
		// get(0) throws IndexOutOfBoundsException, which the catch below does not handle.
		Intent intent = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT);
		// The reply is held in a one-slot array so that the anonymous response stub can write to
		// it.
		Bundle[] result = new Bundle[1];
		try {
			String name = app.getPackageManager().queryIntentServices(intent, 0).get(0).serviceInfo.name;
			// created as the system creates it (on any thread): attached to the application, then onCreate
			Service service = Class.forName(name).asSubclass(Service.class).getDeclaredConstructor().newInstance();
			// attachBaseContext is protected on ContextWrapper, so it is reached by reflection.
			// Without it the service would have no base context to work through.
			Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(service, app);
			service.onCreate();
			// A result is captured only if the authenticator calls onResult before send returns.
			// onRequestContinued and onError record nothing, so in those cases ask returns null.
			request.send(IAccountAuthenticator.Stub.asInterface(service.onBind(intent)), new IAccountAuthenticatorResponse.Stub() {
				@Override
				public void onResult(Bundle value) {
					result[0] = value;
				}

				@Override
				public void onRequestContinued() {
				}

				@Override
				public void onError(int code, String message) {
				}
			});
		} catch (ReflectiveOperationException | RemoteException e) {
			// Reflection and binder failures become an AssertionError, which fails the test that
			// triggered them.
			throw new AssertionError(e);
		}
		return result[0];
	}
}
