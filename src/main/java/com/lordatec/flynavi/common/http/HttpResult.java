/*
 * Status code and raw response body of an executed request; the body stays open until close is
 * called.
 */
package com.lordatec.flynavi.common.http;

import java.io.InputStream;

/**
 * RequestExecutor的执行结果：状态码和未读的响应体
 */
public interface HttpResult {

	int getStatusCode();

	void setStatusCode(int statusCode);

	InputStream getContent();

	void setContent(InputStream content);

	void setContentLength(long contentLength);

	void setCharset(String charset);

	/**
	 * Closes the response body.
	 */
	void close();
}
