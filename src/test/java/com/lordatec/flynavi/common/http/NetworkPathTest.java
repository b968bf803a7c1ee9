/*
 * These tests send the app's own request classes over real HTTP. Setting the JVM proxy properties
 * routes every plain-HTTP connection, whatever its host, to a loopback HttpServer started fresh
 * for each test. The server's handler records each request in seen and answers with the next entry
 * queued in replies, so every test must queue one reply per request it expects, in order. setUp
 * also resets the AccountHelper singleton and seeds a user account and a system account with the
 * tokens user-1 and system-1. The tests look for these as sid values in the query.
 */
package com.lordatec.flynavi.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.accounts.AccountManager;
import android.content.Context;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.common.http.api.ApiClient;
import com.lordatec.flynavi.common.request.ConfirmRequest;
import com.lordatec.flynavi.common.util.UrlUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.provider.AccountApi;
import com.lordatec.flynavi.provider.RemoteFlagApi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's requests through NetRequestProvider, ApiClient and HttpExecutor, reaching a loopback
 * server through the JVM's proxy setting: what goes out on the wire and where each reply ends.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkPathTest {
	/** One request as the server saw it, body un-gzipped but still XORed. */
	static final class Seen {
		String path;
		/**
		 * The raw query is kept undecoded, so the contains checks match the text exactly as it was
		 * sent.
		 */
		String query;
		String contentEncoding;
		byte[] body;

		JSONObject json() throws Exception {
			// Reverses the XOR first, then parses the bytes as UTF-8 JSON.
			return new JSONObject(new String(xor(body), StandardCharsets.UTF_8));
		}
	}

	private HttpServer server;
	/**
	 * The handler runs on the server's thread, so additions are synchronized.
	 */
	private final List<Seen> seen = new ArrayList<Seen>();
	/** Replies in order: {status, body, "gzip" or null}; bodies are XORed like the app's. */
	private final LinkedList<Object[]> replies = new LinkedList<Object[]>();
	private Context context;

	@Before
	public void setUp() throws Exception {
		// Port 0 asks for any free port; the port actually assigned is read back for the proxy
		// setting.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		// Only http.* properties are set, so only plain-HTTP connections take the proxy. The
		// request keeps its original host, and the server sees only the path and query.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

		Field instance = AccountHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
		AccountHelper helper = AccountHelper.getInstance(context);
		AccountManager accounts = AccountManager.get(context);
		// The user and system tokens are distinct, so the tests can tell from the sid value which
		// account's token a request carried.
		accounts.addAccountExplicitly(helper.getUserAccount(), "pw", null);
		accounts.setAuthToken(helper.getUserAccount(), AccountHelper.AUTH_TOKEN_TYPE_SESSION, "user-1");
		accounts.addAccountExplicitly(helper.getSystemAccount(), "", null);
		accounts.setAuthToken(helper.getSystemAccount(), AccountHelper.AUTH_TOKEN_TYPE_SESSION, "system-1");
	}

	@After
	public void tearDown() {
		// The proxy properties are JVM-wide, so they are cleared to keep later tests off this
		// server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		Seen request = new Seen();
		request.path = exchange.getRequestURI().getPath();
		request.query = exchange.getRequestURI().getRawQuery();
		request.contentEncoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
		InputStream in = exchange.getRequestBody();
		// A gzipped request is unzipped before it is stored, so body always holds the XORed bytes
		// alone.
		if ("gzip".equals(request.contentEncoding)) {
			in = new GZIPInputStream(in);
		}
		request.body = in.readAllBytes();
		synchronized (seen) {
			seen.add(request);
		}
		Object[] reply = replies.removeFirst();
		byte[] body = (byte[]) reply[1];
		// Any non-null third element turns on gzip, not only the string "gzip".
		if (reply[2] != null) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			// Closing the GZIPOutputStream writes the gzip trailer, so the bytes are read only
			// after the try block ends.
			try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
				gzip.write(body);
			}
			body = zipped.toByteArray();
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		// An empty body gives a length of 0, which HttpServer treats as a chunked reply that is
		// closed with nothing written.
		exchange.sendResponseHeaders((Integer) reply[0], body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private void reply(int status, String body, String encoding) {
		replies.add(new Object[] {status, xor(body.getBytes(StandardCharsets.UTF_8)), encoding});
	}

	/**
	 * XOR with the same constant is its own inverse, so this one method both encodes queued
	 * replies and decodes seen bodies. For example, '{' is 123, and 123 ^ 110 = 21.
	 */
	static byte[] xor(byte[] bytes) {
		byte[] out = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			out[i] = (byte) (bytes[i] ^ 110);
		}
		return out;
	}

	/** Password change (user token): pv=2 and the token in the query, a XORed JSON body, a XORed envelope back. */
	@Test
	public void userTokenRequestCarriesPvTokenAndXoredBody() throws Exception {
		// Envelope fields rs and rm; rs 1 is what isSuccess accepts in this test.
		reply(200, "{\"rs\":1,\"rm\":1}", null);

		assertTrue(new AccountApi(context).requestByKey("secret").isSuccess());

		Seen request = seen.get(0);
		assertEquals("/user/updateuser.do", request.path);
		// The query is the assertion message, so a failure shows what was actually sent.
		assertTrue(request.query, request.query.contains("pv=2") && request.query.contains("sid=user-1"));
		// The first body byte is the XORed '{', which shows the JSON went out encoded rather than
		// as plain text.
		assertEquals('{' ^ 110, request.body[0]);
		assertEquals("secret", request.json().getString("password"));
	}

	/** Feedback: the session token first, the system token after a failure; a large body goes gzipped, a gzipped reply is read. */
	@Test
	public void sessionTokenFallsBackToSystemTokenWithGzip() throws Exception {
		// The first reply, rs 2, fails the session-token attempt. The second reply, gzipped,
		// answers the retry.
		reply(200, "{\"rs\":2}", null);
		reply(200, "{\"rs\":1,\"rm\":1}", "gzip");
		StringBuilder text = new StringBuilder();
		// Each append adds 30 characters, so the loop stops at exactly 1500.
		while (text.length() < 1500) {
			text.append("slow traffic near the bridge; ");
		}

		assertTrue(new RemoteFlagApi(context).queryFlag(text.toString(), "device-1"));

		// Exactly two requests are expected: one failure and one fallback.
		assertEquals(2, seen.size());
		assertTrue(seen.get(0).query.contains("sid=user-1"));
		assertTrue(seen.get(1).query.contains("sid=system-1"));
		assertEquals("gzip", seen.get(1).contentEncoding);
		assertEquals(text.toString(), seen.get(1).json().getString("content"));
	}

	/** Code 9 (logged in elsewhere) on a user-token request ends in UnknownException. */
	@Test(expected = UnknownException.class)
	public void code9EndsInUnknownException() throws Exception {
		reply(200, "{\"rs\":9}", null);
		new AccountApi(context).requestByKey("secret");
	}

	/** A status other than 200, and a body that is no envelope, end in CodedException. */
	@Test
	public void badStatusOrBodyEndsInCodedException() throws Exception {
		// Status 500 with an empty body.
		reply(500, "", null);
		try {
			new ApiClient().execute(new ConfirmRequest());
			fail();
		} catch (CodedException expected) {
			// The exception message ends with the HTTP status.
			assertTrue(expected.getMessage().endsWith("StatusCode=500"));
		}
		// Status 200, but the body is not an envelope.
		reply(200, "not json", null);
		try {
			new ApiClient().execute(new ConfirmRequest());
			fail();
		} catch (CodedException expected) {
			// seen.get(1) is the second request, which shows the 200 reply was really received
			// before it failed to parse.
			assertEquals("/user/logout.do", seen.get(1).path);
		}
	}

	/** Short links resolve through HttpClientHolder's client, which takes the proxy too. */
	@Test
	public void shortLinkRedirectIsRead() throws Exception {
		// The recording handler is swapped for one that always answers 302 with a location header
		// and no body, since -1 means no response body.
		server.removeContext("/");
		server.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("location", "http://www.navi-share.example/webnavi/navi.htm?lng=1");
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		// The location header itself comes back, which shows the redirect is read rather than
		// followed.
		assertEquals("http://www.navi-share.example/webnavi/navi.htm?lng=1", UrlUtil.getRedirectLocation("http://www.navi-share.example/s/1"));
	}
}
