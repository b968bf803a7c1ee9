/*
 * Turns an ApiRequest into an HttpRequestConfig, runs it through an HttpExecutor and lets the
 * request parse a 200 response body into an ApiResponse. GET requests must be MapRequest instances
 * and POST requests must be PostRequest instances. The result is closed after parsing, and
 * request.release runs on every exit, including failures.
 */
package com.lordatec.flynavi.common.http.api;

import com.lordatec.flynavi.common.http.HttpExecutor;
import com.lordatec.flynavi.common.http.HttpRequestConfig;
import com.lordatec.flynavi.common.http.HttpRequestConfigImpl;
import com.lordatec.flynavi.common.http.HttpResult;
import com.lordatec.flynavi.common.http.ProgressHttpEntity;
import com.lordatec.flynavi.common.http.RequestExecutor;
import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.request.ApiRequest;
import com.lordatec.flynavi.common.request.MapRequest;
import com.lordatec.flynavi.common.request.PostRequest;
import com.lordatec.flynavi.common.util.XorInputStream;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;

/**
 * 基于Http协议的API访问客户端（非单例）
 *
 */
public final class ApiClient {
	
	private RequestExecutor executor;
	
	public ApiClient() {
		executor = new HttpExecutor();
	}
	
	public ApiResponse execute(ApiRequest request) throws CodedException, FlynaviException {
		try {
			//构造请求
			HttpRequestConfig config = new HttpRequestConfigImpl();
			config.setUrl(request.getUrl());
			config.setHeaders(request.getHeaders());
			config.setHost(request.getHost());
			config.setParams(request.getParams());
			config.setListener(request.getListener());
			if (request.getHttpMethod().equalsIgnoreCase("get")) {
				//--GET请求
				config.setMethod("get");
				// A GET request that is not a MapRequest fails here with ClassCastException. Its
				// built params overwrite the ones set above.
				MapRequest mr = (MapRequest)request;
				config.setParams(mr.buildParams());
			} else if (request.getHttpMethod().equalsIgnoreCase("post")) {
				//--POST请求
				config.setMethod("post");
				PostRequest mr = (PostRequest)request;
				HttpEntity code = mr.buildEntity();
				// A null entity leaves the POST without a body.
				if (code != null) {
					ProgressHttpEntity httpEntity = new ProgressHttpEntity(code);
					httpEntity.setGzip(mr.isGzip());
					httpEntity.setListener(mr.getListener());
					config.setEntity(httpEntity);
				}
			}
			// prepare sees the fully built config and can still change it before it is sent.
			request.prepare(config);
			//执行请求
			HttpResult result = executor.execute(config);
			try {
				int statusCode = result.getStatusCode();
				
				//处理返回结果
				if (statusCode != HttpStatus.SC_OK) {
					// Any status other than 200 becomes a CodedException naming the URL and the
					// code; the finally below still closes the result.
					throw new CodedException(config.getUrl()+" StatusCode="+result.getStatusCode());
				}
				InputStream in = result.getContent();
				// Gzip-flagged requests read the body through XorInputStream, the same wrapper
				// ProgressHttpEntity applies to outgoing bodies.
				if (request.isGzip()) {
					in = new XorInputStream(in);
				}
				// The body is always parsed as "UTF-8", regardless of the charset the executor
				// stored in the result.
				ApiResponse response = request.parseResponse(in, "UTF-8");
				return response;
			} finally {
				result.close();
			}
		} finally {
			request.release();
		}
	}

}
