/*
 * These tests run the app's login and request code against the BackendServer started once for the
 * class. One test checks that the anonymous system token is accepted. The other checks that a
 * stale token is answered with code 8 and then repaired by NetRequestProvider's relogin-and-retry
 * path. Before each test the AccountHelper singleton is cleared, so getInstance builds a fresh one
 * for that test's application.
 */
package com.lordatec.flynavi.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.lang.reflect.Field;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.common.http.api.ApiClient;
import com.lordatec.flynavi.common.request.CheckEmailRequest;
import com.lordatec.flynavi.provider.NetRequestProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The app's own network path against the backend stand-in (stubs/backend), reached through stubs/hosts. */
@RunWith(RobolectricTestRunner.class)
public class BackendLoginTest {
	@BeforeClass
	public static void startBackend() throws Exception {
		// One server serves every test in the class.
		BackendServer.start();
	}

	/** AccountHelper is a singleton; each test gets one bound to its own application. */
	@Before
	public void resetAccountHelper() throws Exception {
		// The lookup depends on the private static field being named exactly "instance". Setting
		// it to null means the next getInstance call builds a new helper.
		Field instance = AccountHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * Builds a code request for the given phone. The test passes the same phone to
	 * BackendServer.getCode to confirm the server handled it.
	 */
	private static CheckEmailRequest codeRequest(String phone) {
		CheckEmailRequest request = new CheckEmailRequest();
		request.setEmailOrPhone(phone);
		request.setType(1);
		return request;
	}

	/** The anonymous device login gets a system token that the server then accepts. */
	@Test
	public void anonymousLoginGetsSystemToken() throws Exception {
		String token = AccountHelper.getInstance(RuntimeEnvironment.getApplication()).getSystemToken();
		assertNotNull(token);

		CheckEmailRequest request = codeRequest("13900000040");
		request.setToken(token);
		// ApiClient is called directly, with no relogin, so status 1 shows the fresh token itself
		// was accepted.
		assertEquals(1, new ApiClient().execute(request).getStatus());
		assertNotNull(BackendServer.getCode("13900000040"));
	}

	/** A token the server does not know is answered with code 8; the provider logs in again and retries once. */
	@Test
	public void invalidTokenGetsCode8AndOneRetry() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		CheckEmailRequest request = codeRequest("13900000008");
		request.setToken("stale-token");
		// A bare ApiClient does not retry, so code 8 reaches the test unchanged.
		assertEquals(8, new ApiClient().execute(request).getStatus());

		Account system = AccountHelper.getInstance(context).getSystemAccount();
		AccountManager accounts = AccountManager.get(context);
		// The stale token is seeded as the system account's session token, so the provider's first
		// attempt uses it and gets code 8.
		accounts.addAccountExplicitly(system, "", null);
		accounts.setAuthToken(system, AccountHelper.AUTH_TOKEN_TYPE_SESSION, "stale-token");

		assertEquals(1, new NetRequestProvider(context).requestWithRelogin(codeRequest("13900000008")).getStatus());
		assertNotNull(BackendServer.getCode("13900000008"));
		// The retry succeeded with a token other than the seeded one, which shows the relogin
		// stored a new token.
		assertNotEquals("stale-token", accounts.peekAuthToken(system, AccountHelper.AUTH_TOKEN_TYPE_SESSION));
	}
}
