/*
 * Runs one HTTP GET or POST described by an HttpRequestConfig and wraps the reply in an
 * HttpResult. execute builds the request (a query string for GET, a body that may be compressed
 * for POST), installs a RequestHandle as the config's progress listener and adds the headers. It
 * then sends the request through one client shared by every instance. On status 200 it hands the
 * unzipped body stream to the result without reading it, so the caller owns that stream and must
 * close the result; other statuses discard the body.
 */
package com.lordatec.flynavi.common.http;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.lordatec.flynavi.exception.FlynaviException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 基于Http协议的请求执行器
 *
 */
public final class HttpExecutor implements RequestExecutor {
	
	/**
	 * Applied as both the connect timeout and the socket timeout, 25 seconds.
	 */
	private int timeoutMs = 25000;
	
	/**
	 * Fallback charset used when the response Content-Type names none.
	 */
	private String charset = "UTF-8";
	
	/**
	 * Static, so every HttpExecutor shares one client along with its parameters.
	 */
	private static HttpClient httpClient = AndroidHttpClient.newInstance("");
	
	public HttpExecutor() {
		// The params belong to the shared client, so each constructor call re-sets the timeouts
		// for all instances at once.
		int timeout = timeoutMs;
        final HttpParams httpParams = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
        HttpConnectionParams.setSoTimeout(httpParams, timeout);
	}
	
	/**
	 * 设置HttpHeader
	 * @param request Http请求
	 * @param headers Headers列表
	 */
	private static void applyHeaders(HttpUriRequest request, Map<String, String> headers) {
		if (headers != null) {
			Set<String> keys = headers.keySet();
			for (String key : keys) {
				// Content-Length is skipped in any letter case because the client derives it from
				// the entity; a copied value could disagree with a body that was compressed.
				if (!key.equalsIgnoreCase("Content-Length")) {
					request.addHeader(key, headers.get(key));
				}
			}
		}
	}

	/**
	 * 创建Get请求
	 * @param config 请求配置
	 * @return Get请求
	 */
	private static HttpGet buildGetRequest(HttpRequestConfig config) throws UnsupportedEncodingException {
		HttpGet request = null;
		StringBuffer url = new StringBuffer(config.getUrl());
		Map<String, String> params = config.getParams();
		if (params != null) {
			int i = 0;
			for (String key : params.keySet()) {
				// The first parameter opens the query with "?" and later ones join with "&". For
				// example, {a:"1 2", b:"x"} on "/s" gives "/s?a=1+2&b=x", in map iteration order.
				// This assumes the URL has no query yet.
				if (i == 0) {
					url.append("?");
				} else {
					url.append("&");
				}
				url.append(key).append("=");
				// Only values are URL-encoded and keys are appended as given. A null value makes
				// encode throw.
				url.append(URLEncoder.encode(params.get(key), "UTF-8"));
				i++;
			}
		}
		request = new HttpGet(url.toString());
		return request;
	}

	@Override
	public HttpResult execute(final HttpRequestConfig config) throws FlynaviException {
		//----------------------------
		//创建请求
		//----------------------------
		HttpUriRequest request = null;
		try {
			if ("post".equalsIgnoreCase(config.getMethod())) {
				HttpPost httpPost = new HttpPost(config.getUrl());
				request = httpPost;
				HttpEntity httpEntity = config.getEntity();
				if (httpEntity != null) {
					if (config.isGzip()) {
						//Gzip模式，内容不小于1024字节时才进行压缩
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						// The whole entity is buffered in memory so its size can be measured
						// before deciding whether to compress it.
						httpEntity.writeTo(bos);
						byte[] bytes = bos.toByteArray();
						// For example, an 800-byte body is sent unchanged, while a 2048-byte body
						// is gzipped and marked with Content-Encoding gzip.
						if(bytes.length < 1*1024) {
							httpEntity = new ByteArrayEntity(bytes);
						} else {
							bos = new ByteArrayOutputStream();
							GZIPOutputStream gzip = new GZIPOutputStream(bos);
							gzip.write(bytes);
							gzip.close();
							httpEntity = new ByteArrayEntity(bos.toByteArray());
							((ByteArrayEntity)httpEntity).setContentEncoding("gzip");
						}
					}
					httpPost.setEntity(httpEntity);
				}
			} else if ("get".equalsIgnoreCase(config.getMethod())) {
				request = buildGetRequest(config);
			}

			//----------------------------
			//配置请求监听器
			//----------------------------
			config.setProgressListener(new RequestHandle(this, request));
			
			//----------------------------
			//执行请求并处理结果
			//----------------------------
			applyHeaders(request, config.getHeaders());
			// Adds an Accept-Encoding gzip header; getUngzippedContent below inflates such
			// replies.
			if (config.isAcceptGzip()) {
				AndroidHttpClient.modifyRequestToAcceptGzipResponse(request);
			}
			Log.i("morn", "url="+request.getURI());
			for(Header header : request.getAllHeaders()){
				Log.i("morn", header.getName()+"--"+header.getValue());
			}
			HttpResponse response = httpClient.execute(request);
			Log.i("morn", "url="+request.getURI());
			for(Header header : response.getAllHeaders()){
				Log.i("morn", "respones  "+header.getName()+"--"+header.getValue());
			}
			HttpResult httpResult = new HttpResultImpl();
			int statusCode = response.getStatusLine().getStatusCode();
			httpResult.setStatusCode(statusCode);
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity httpEntity = response.getEntity();
				if (httpEntity != null) {
					// Returns a stream that inflates the body when the response is gzip-encoded
					// and otherwise gives the raw content; it is stored unread.
					InputStream input = AndroidHttpClient.getUngzippedContent(httpEntity);
					String encode = EntityUtils.getContentCharSet(httpEntity);
					if (encode == null) {
						encode = charset;
					}
					httpResult.setCharset(encode);
					httpResult.setContent(input);
					// This is -1 when the server sends no length, and for a gzip reply it is the
					// compressed size, not the size of the inflated stream.
					httpResult.setContentLength(httpEntity.getContentLength());
					Log.i("morn", "httpEntity.getContentLength="+httpEntity.getContentLength());
				}
			} else if (response.getEntity() != null) {
				// Consuming a non-200 body releases the connection back to the shared client; the
				// result then carries a status code but no content.
				response.getEntity().consumeContent();
			}
			return httpResult;
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure from the steps above, including I/O and runtime exceptions, is printed
			// and rethrown wrapped in FlynaviException.
			throw new FlynaviException(e);
		}
	}

}
