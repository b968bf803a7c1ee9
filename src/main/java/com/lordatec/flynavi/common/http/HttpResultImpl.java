/*
 * Holds a response's status and its open body stream; close releases the stream.
 */
package com.lordatec.flynavi.common.http;

import java.io.IOException;
import java.io.InputStream;

public final class HttpResultImpl implements HttpResult {
	private int statusCode;
	private InputStream content;
	private long contentLength;
	private String charset;

	@Override
	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public InputStream getContent() {
		return content;
	}

	@Override
	public void setContent(InputStream content) {
		this.content = content;
	}

	@Override
	public void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}

	@Override
	public void setCharset(String charset) {
		this.charset = charset;
	}

	@Override
	public void close() {
		// Nothing is closed when no body was set, so close can be called on a result without one.
		if (content != null) {
			try {
				content.close();
			} catch (IOException e) {
				// A failure to close is only printed and never thrown, so callers need no try
				// block around close.
				e.printStackTrace();
			}
		}
	}
}
