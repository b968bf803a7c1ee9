package com.lordatec.flynavi.common.util;

import android.os.Bundle;

import com.lordatec.flynavi.common.util.http.HttpClientHolder;
import com.lordatec.flynavi.exception.FlynaviException;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

public final class UrlUtil {
	/**
	 * Parse a URL query and fragment parameters into a key-value bundle.
	 * 
	 * @param url the URL to parse
	 * @return a dictionary bundle of query parameters
	 */
	public static Bundle parseUrlParams(String url) {
		try {
			URL u = new URL(url);
			// Fragment entries are added after query entries, so the fragment wins on a duplicate
			// key. A malformed URL gives an empty bundle.
			Bundle b = decodeParams(u.getQuery());
			b.putAll(decodeParams(u.getRef()));
			return b;
		} catch (MalformedURLException e) {
			return new Bundle();
		}
	}

	/**
	 * Parse a URL query parameters into a key-value bundle.
	 * 
	 * @param url the URL to parse
	 * @return a dictionary bundle of query parameters
	 */
	public static Bundle parseQueryParams(String url) {
		try {
			// With no '?', lastIndexOf gives -1 and the whole string is parsed. Any exception
			// gives null, not an empty bundle.
			int qsStart = url.lastIndexOf("?");
			int qsEnd = url.length();
			Bundle params = decodeParams(url.substring(qsStart + 1, qsEnd));
			return params;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Get the redirect location of the URL, or null if the response is not
	 * a redirect.
	 */
	public static String getRedirectLocation(String url) throws FlynaviException {
		HttpPost httpPost = null;
		try {
			HttpClient httpClient = HttpClientHolder.getClient();
			httpPost = new HttpPost(url);
			HttpResponse response = httpClient.execute(httpPost);
			
			int status_code = response.getStatusLine().getStatusCode();
			// Only 301 and 302 are followed; any other status returns null.
			if (status_code == 301 || status_code == 302) {
				return response.getFirstHeader("location").getValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new FlynaviException();
		} finally {
			if (httpPost != null) {
				// Abort runs on every path and releases the connection even when the body is
				// unread.
				httpPost.abort();
			}
		}
		return null;
	}

	private static Bundle decodeParams(String parameters) {
		Bundle parameterBundle = new Bundle();
		if (parameters != null) {
			for (String parameter : parameters.split("&")) {
				// Only pairs with exactly one '=' and a value are kept. "a", "a=" and "a=b=c" are
				// all dropped.
				String[] namevalue = parameter.split("=");
				if (namevalue != null && namevalue.length == 2) {
					parameterBundle.putString(URLDecoder.decode(namevalue[0]), URLDecoder.decode(namevalue[1]));
				}
			}
		}
		return parameterBundle;
	}

}
