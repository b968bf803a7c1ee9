/*
 * Stand-in for android.net.http.AndroidHttpClient, which Android 15 no longer has. Only the members
 * the app calls; the work is done by Apache HttpClient 4.5, whose client honours the JVM's proxy
 * system properties (http.proxyHost, http.proxyPort).
 */
package android.net.http;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpProtocolParams;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProxySelector;
import java.util.zip.GZIPInputStream;

public final class AndroidHttpClient {
	public static HttpClient newInstance(String userAgent) {
		// A pooled client whose getParams() can be changed (HttpExecutor sets its timeouts there)
		// and whose route planner takes the proxy from the JVM's ProxySelector. The schemes are
		// registered by hand, as HttpClientHolder does: android-all's older SSLSocketFactory
		// hides the one that the client's system defaults call.
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// Unlike Android's AndroidHttpClient, whose newInstance returns its own wrapper with
		// 60-second connection and socket timeouts and redirects turned off, this gives a plain
		// DefaultHttpClient left at its defaults: redirects on GET are followed and no timeout
		// applies until the caller sets one.
		DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager(registry));
		client.setRoutePlanner(new ProxySelectorRoutePlanner(registry, ProxySelector.getDefault()));
		HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
		return client;
	}

	public static void modifyRequestToAcceptGzipResponse(HttpRequest request) {
		request.addHeader("Accept-Encoding", "gzip");
	}

	/** The entity's content, unzipped when its Content-Encoding is gzip. */
	public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
		InputStream content = entity.getContent();
		if (content != null && entity.getContentEncoding() != null
				&& entity.getContentEncoding().getValue().contains("gzip")) {
			return new GZIPInputStream(content);
		}
		return content;
	}
}
