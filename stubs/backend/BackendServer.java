/*
 * Stand-in for the app's backend server, which cannot be had here (not the real service).
 * One small HTTP server on the loopback, port 80 (and 443 for Weibo), that serves by path the
 * endpoints the app calls (ApiUrls), the AMap REST suggestion endpoint (/gss/simple), the Weibo
 * posting endpoints and the share site's short links; beside it the push socket (PushChannel).
 * stubs/hosts maps their host names to 127.0.0.1 through the JVM setting -Djdk.net.hosts.file.
 * The state lives in memory (Backend); merchants, coupons, traffic events, traffic indices, city
 * areas and pushed messages come from stubs/backend/data.json, the suggestion endpoint's places
 * from stubs/data/places.tsv (the POI-search stand-in's PlaceData).
 *
 * Wire (as common.request.ApiRequest sends it): every API call is a POST to the path, with "pv=2"
 * and the token "sid" in the query string (header or cookie "sid" are read too), and a JSON body
 * sent as text/plain (the avatar upload: JPEG bytes). The body is gunzipped when Content-Encoding
 * is gzip, then XOR-110 decoded when its first byte is '{', '[' or 0xFF XOR 110; the reply is
 * XOR-110 encoded then, and when the body is empty, as the app decodes it.
 * The reply is {"rs":code,"rm":payload} with the same code in header "rs": 1 OK, 8 token invalid,
 * 9 logged in elsewhere, 16 not a friend, 2 any other failure.
 *
 * Start: BackendServer.start() (or its main); verification codes are printed to System.out and
 * kept for BackendServer.getCode(phone); a user's uploaded trips are read with BackendServer.trips(phone),
 * the navigation state last reported with BackendServer.naviinfo(phone).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class BackendServer {
	private static BackendServer instance;

	private final HttpServer server;
	private final HttpsServer httpsServer;
	private final PushChannel push;
	final Backend backend;

	private BackendServer(int port) throws Exception {
		backend = new Backend(new Catalog(new File(stubsDir(), "backend/data.json")));
		server = HttpServer.create(new InetSocketAddress(address(), port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::serve);
		server.start();
		push = new PushChannel(backend);
		System.out.println("backend stand-in listening on " + address().getHostAddress() + ":" + port + " (push: " + PushChannel.PORT + ")");
		// Weibo's https endpoints: a self-signed certificate for its two host names, which the
		// client trusts through -Djavax.net.ssl.trustStore=stubs/backend/weibo.p12.
		File keys = new File(stubsDir(), "backend/weibo.p12");
		char[] password = "changeit".toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keys)) {
			store.load(in, password);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		httpsServer = HttpsServer.create(new InetSocketAddress(address(), 443), 0);
		httpsServer.setHttpsConfigurator(new HttpsConfigurator(context));
		httpsServer.setExecutor(server.getExecutor());
		httpsServer.createContext("/", this::serve);
		httpsServer.start();
	}

	/**
	 * The running stand-in's stop action, kept in the JVM's system properties: each Robolectric sandbox loads this class
	 * anew, and only one server can hold the ports.
	 */
	private static final String RUNNING = "backend.stand-in.stop";

	private final Runnable stopper = this::close;

	/** Starts the stand-in on port 80, or returns the one already running; a server another sandbox started is stopped first. */
	public static synchronized BackendServer start() throws Exception {
		Object running = System.getProperties().get(RUNNING);
		if (instance != null && running == instance.stopper) {
			return instance;
		}
		if (running instanceof Runnable) {
			((Runnable) running).run();
		}
		instance = new BackendServer(80);
		System.getProperties().put(RUNNING, instance.stopper);
		return instance;
	}

	public static synchronized void stop() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}

	private void close() {
		server.stop(0);
		try {
			push.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		httpsServer.stop(0);
		System.getProperties().remove(RUNNING, stopper);
	}

	/** The last verification code made for this phone or e-mail, or null. */
	public static synchronized String getCode(String phone) {
		return instance == null ? null : instance.backend.getCode(phone);
	}

	/** The trips (addpsn bodies' "ctnt") that the user with this phone uploaded, oldest first. */
	public static synchronized List<JSONObject> trips(String phone) {
		return instance.backend.trips(phone);
	}

	/** The navigation state that the user with this phone last reported, or null. */
	public static synchronized JSONObject naviinfo(String phone) {
		return instance.backend.naviinfo(phone);
	}

	/** Sends a push state to every app connected to the push server; a state other than "1" stops its push service. */
	public static synchronized void pushState(String status) throws IOException {
		instance.push.sendState(status);
	}

	public static void main(String[] args) throws Exception {
		start();
	}

	/** Where the hosts file points the app's servers: 127.0.0.1 (another loopback address lets a second copy run). */
	static InetAddress address() throws IOException {
		return InetAddress.getByName("api-host.example");
	}

	/** The folder that holds the hosts file, which is stubs/. */
	static File stubsDir() {
		String hosts = System.getProperty("jdk.net.hosts.file");
		return hosts != null ? new File(hosts).getAbsoluteFile().getParentFile() : new File("stubs");
	}

	/** One decoded request. */
	static final class Call {
		String path;
		String host;
		byte[] raw;
		JSONObject body;
		final Map<String, String> params = new HashMap<String, String>();
		String token;
		Backend.User user;
	}

	/** A reply with an envelope code other than 1, or a plain HTTP answer. */
	static final class Reply {
		final int rs;
		final Object rm;
		int status = 200;
		String location;
		String contentType;

		Reply(int rs, Object rm) {
			this.rs = rs;
			this.rm = rm;
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			Call call = new Call();
			call.path = exchange.getRequestURI().getPath();
			call.host = exchange.getRequestHeaders().getFirst("Host");
			byte[] raw = readAll(exchange.getRequestBody());
			if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
				raw = readAll(new GZIPInputStream(new ByteArrayInputStream(raw)));
			}
			// The app XORs every own-backend body (JSON, or a JPEG starting with 0xFF) and reply; a
			// plain JSON body gets a plain reply.
			boolean xor = raw.length == 0 || raw[0] == ('{' ^ 110) || raw[0] == ('[' ^ 110) || raw[0] == (byte) (0xFF ^ 110);
			if (raw.length > 0 && xor) {
				xor(raw);
			}
			call.raw = raw;
			for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
				call.params.put(h.getKey().toLowerCase(), h.getValue().get(0));
			}
			parseForm(exchange.getRequestURI().getRawQuery(), call.params);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(raw, StandardCharsets.UTF_8), call.params);
			}
			call.token = call.params.get("sid");
			String cookie = exchange.getRequestHeaders().getFirst("Cookie");
			if (call.token == null && cookie != null) {
				for (String part : cookie.split(";")) {
					if (part.trim().startsWith("sid=")) {
						call.token = part.trim().substring(4);
					}
				}
			}
			String text = new String(raw, StandardCharsets.UTF_8).trim();
			call.body = text.startsWith("{") ? new JSONObject(text) : new JSONObject();

			Object result = backend.handle(call);
			Reply reply = result instanceof Reply ? (Reply) result : new Reply(1, result);
			byte[] out;
			if (reply.contentType != null) {
				out = reply.rm instanceof byte[] ? (byte[]) reply.rm : String.valueOf(reply.rm).getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", reply.contentType);
			} else {
				JSONObject envelope = new JSONObject();
				envelope.put("rs", reply.rs);
				envelope.put("rm", reply.rm);
				out = envelope.toString().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
				exchange.getResponseHeaders().set("rs", String.valueOf(reply.rs));
				if (xor) {
					xor(out);
				}
			}
			if (reply.location != null) {
				exchange.getResponseHeaders().set("Location", reply.location);
			}
			exchange.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private static void parseForm(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void xor(byte[] bytes) {
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] ^= 110;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}
}
