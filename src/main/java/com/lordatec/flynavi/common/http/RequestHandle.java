/*
 * Immutable pairing of an HttpExecutor with the Apache request it is running.
 */
package com.lordatec.flynavi.common.http;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 正在执行的请求及其执行器
 */
public final class RequestHandle {
	private final HttpExecutor executor;
	private final HttpUriRequest request;

	public RequestHandle(HttpExecutor executor, HttpUriRequest request) {
		this.executor = executor;
		this.request = request;
	}
}
