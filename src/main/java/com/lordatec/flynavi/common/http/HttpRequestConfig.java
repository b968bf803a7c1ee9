/*
 * Mutable description of one request: URL, method, headers, form params or a prepared entity, the
 * gzip choice, and the listener and handle to report to. Host, listener and handle have setters
 * only.
 */
package com.lordatec.flynavi.common.http;

import com.lordatec.flynavi.common.request.RequestListener;

import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * 一次HTTP请求的配置，由ApiClient填写、HttpExecutor执行
 */
public interface HttpRequestConfig {

	String getUrl();

	void setUrl(String url);

	String getMethod();

	void setMethod(String method);

	Map<String, String> getHeaders();

	void setHeaders(Map<String, String> headers);

	void setHost(String host);

	Map<String, String> getParams();

	void setParams(Map<String, String> params);

	void setListener(RequestListener listener);

	HttpEntity getEntity();

	void setEntity(HttpEntity entity);

	/**
	 * POST bodies of 1024 bytes or more are gzipped, and a gzipped reply is accepted.
	 */
	boolean isGzip();

	void setGzip(boolean gzip);

	boolean isAcceptGzip();

	void setProgressListener(RequestHandle handle);
}
