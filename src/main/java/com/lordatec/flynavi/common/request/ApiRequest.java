/*
 * Base of every API call. A subclass supplies the URL, the HTTP method and the reply parsing, and
 * may override the other getters. Their defaults describe a POST with no extra headers, no host,
 * no listener, UTF-8, gzip on and caching on. The params map starts as a DefaultParams bound to
 * this request, and setToken adds to it. prepare then adjusts the HttpRequestConfig the client has
 * built.
 */
package com.lordatec.flynavi.common.request;

/*
 * How a request travels (the backend stand-in in stubs/backend reads the same):
 * - HTTP POST to getUrl(), the body being buildEntity() (none when it returns null).
 * - The parameters go in the URL query string: "pv=2" always, "sid=<token>" once setToken
 *   was called, and any a request adds itself (type, imageType):
 *   http://<API_HOST>/user/queryMyFriends.do?pv=2&sid=<token>
 * - Requests to the own backend (isGzip(), so all but the AMap search) are XORed with 110
 *   byte by byte, body and reply. A body of 1024 bytes or more is then gzipped
 *   (Content-Encoding: gzip), and Accept-Encoding: gzip lets the reply be gzipped too.
 * - The reply is the JSON envelope {"rs":<code>,"rm":<payload>}.
 */

import android.net.Uri;

import com.lordatec.flynavi.common.http.HttpRequestConfig;
import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.exception.CodedException;

import java.io.InputStream;
import java.util.Map;

/**
 * API请求的基类
 */
public abstract class ApiRequest {

	/**
	 * The endpoint's request code, only shown in logs.
	 */
	private String command;

	/**
	 * Starts true. disableCache turns it off for good, since nothing sets it back.
	 */
	private boolean cacheable = true;

	@SuppressWarnings("unchecked")
	private final Map<String, String> params = new DefaultParams(this);

	public abstract String getUrl();

	public abstract String getHttpMethod();

	public abstract ApiResponse parseResponse(InputStream in, String charset) throws CodedException;

	public final void setCommand(String command) {
		this.command = command;
	}

	public final String getApiName() {
		return command;
	}

	/**
	 * A later call replaces the earlier token, because a Map holds one value per key.
	 */
	public final void setToken(String token) {
		params.put("sid", token);
	}

	/**
	 * Returns the live map, not a copy, so changes a caller makes reach the request.
	 */
	public final Map<String, String> getParams() {
		return params;
	}

	public Map<String, String> getHeaders() {
		return null;
	}

	public String getHost() {
		return null;
	}

	public RequestListener getListener() {
		return null;
	}

	public String getCharset() {
		return "UTF-8";
	}

	public boolean isGzip() {
		return true;
	}

	public boolean isGetRequest() {
		return false;
	}

	public boolean isLoginRequired() {
		return false;
	}

	public boolean isGpsRequired() {
		return false;
	}

	public boolean isEnabled() {
		return true;
	}

	public boolean isRetryable() {
		return false;
	}

	public boolean isCacheable() {
		return cacheable;
	}

	public final void disableCache() {
		cacheable = false;
	}

	/**
	 * Called by ApiClient once the config is filled: sets the gzip mode, and for a POST moves the
	 * parameters into the URL query string.
	 */
	public void prepare(HttpRequestConfig config) {
		config.setGzip(isGzip());
		// Only the config's params are moved into the URL, and a GET keeps its URL as it is.
		// Uri.Builder encodes each key and value, so a token containing & or = stays one
		// parameter.
		if ("post".equalsIgnoreCase(config.getMethod())) {
			Uri.Builder url = Uri.parse(config.getUrl()).buildUpon();
			for (Map.Entry<String, String> param : config.getParams().entrySet()) {
				url.appendQueryParameter(param.getKey(), param.getValue());
			}
			config.setUrl(url.build().toString());
		}
	}

	public void release() {
	}
}
