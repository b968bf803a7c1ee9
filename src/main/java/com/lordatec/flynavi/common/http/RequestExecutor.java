/*
 * Single-method contract that runs a configured request and returns its result.
 */
package com.lordatec.flynavi.common.http;

import com.lordatec.flynavi.exception.FlynaviException;

/**
 * 请求执行器
 */
public interface RequestExecutor {

	HttpResult execute(HttpRequestConfig config) throws FlynaviException;
}
