/*
 * HttpRequestConfig backed by plain fields. Every setter stores its argument without copying or
 * validating it, so a caller that keeps a header or param map still sees, and causes, later
 * changes to it.
 */
package com.lordatec.flynavi.common.http;

import com.lordatec.flynavi.common.request.RequestListener;

import java.util.Map;

import org.apache.http.HttpEntity;

public final class HttpRequestConfigImpl implements HttpRequestConfig {
	/**
	 * Unset fields stay null, so each getter returns null until its setter has been called.
	 */
	private String url;
	private String method;
	private Map<String, String> headers;
	private String host;
	private Map<String, String> params;
	private RequestListener listener;
	private HttpEntity entity;
	/**
	 * One flag serves both isGzip and isAcceptGzip, so compressing the body and accepting a
	 * compressed reply are always switched together.
	 */
	private boolean gzip;
	private RequestHandle progressListener;

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String getMethod() {
		return method;
	}

	@Override
	public void setMethod(String method) {
		this.method = method;
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	@Override
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	@Override
	public void setHost(String host) {
		this.host = host;
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}

	@Override
	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	@Override
	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	@Override
	public HttpEntity getEntity() {
		return entity;
	}

	@Override
	public void setEntity(HttpEntity entity) {
		this.entity = entity;
	}

	@Override
	public boolean isGzip() {
		return gzip;
	}

	@Override
	public void setGzip(boolean gzip) {
		this.gzip = gzip;
	}

	@Override
	public boolean isAcceptGzip() {
		return gzip;
	}

	@Override
	public void setProgressListener(RequestHandle handle) {
		this.progressListener = handle;
	}
}
