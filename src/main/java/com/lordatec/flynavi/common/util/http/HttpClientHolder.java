/*
 * Builds a single static DefaultHttpClient once, when the class is initialised, and hands it to
 * HttpNetRequester for every request. HTTPS goes through HttpsSocketFactory, which checks server
 * certificates with SystemTrustManager. If that factory cannot be built, the library's default SSL
 * factory is used instead. A thread-safe connection manager lets concurrent requests share the
 * client, and RetryHandler decides which failed requests are retried.
 */
package com.lordatec.flynavi.common.util.http;

import java.net.ProxySelector;
import java.security.KeyStore;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTP客户端缓存类
 *
 */
public final class HttpClientHolder {

    /**
     * Created during class initialisation, so every caller gets the same instance and its
     * connection pool.
     */
    private static final DefaultHttpClient client = createClient();

    public static DefaultHttpClient getClient() {
        return client;
    }

    private static final DefaultHttpClient createClient() {

        SSLSocketFactory ssl;
        try {
            // A key store of the platform's default type is handed to the custom factory; the
            // factory's own TLS context does the actual certificate checks.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            ssl = new HttpsSocketFactory(trustStore);
            ssl.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            // Any failure while building the custom factory, including no X509 trust manager being
            // found, falls back to the library's default HTTPS factory.
            ssl = SSLSocketFactory.getSocketFactory();
        }

        final SchemeRegistry registry = new SchemeRegistry();
        final PlainSocketFactory plain = PlainSocketFactory.getSocketFactory();
        registry.register(new Scheme("http", plain, 80));
        registry.register(new Scheme("https", ssl, 443));

        final HttpParams params = new BasicHttpParams();
        // Without stale checking a pooled connection is reused without first being probed; 25 s
        // limits apply both to connecting and to waiting for data.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, 25 * 1000);
        HttpConnectionParams.setSoTimeout(params, 25 * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        // Redirects are not followed, so a 3xx response reaches HttpNetRequester as a non-200
        // status and ends in a CodedException.
        HttpClientParams.setRedirecting(params, false);

        // The connection manager is thread-safe, which lets one client be shared by requests on
        // several threads.
        final ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
        final DefaultHttpClient httpClient = new DefaultHttpClient(manager, params);
        // On an I/O failure, RetryHandler decides whether the same request is sent again.
        httpClient.setHttpRequestRetryHandler(new RetryHandler());
        // Connects through the proxy that the JVM's settings (http.proxyHost/http.proxyPort) name.
        httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(registry, ProxySelector.getDefault()));
        return httpClient;
    }

}
