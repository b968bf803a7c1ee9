/*
 * Wraps a request body and copies it to the output in 1024-byte chunks. When the gzip flag is set,
 * it reads the wrapped content through XorInputStream. ApiClient sets both the flag and the
 * listener before handing the entity to the executor.
 */
package com.lordatec.flynavi.common.http;

import com.lordatec.flynavi.common.request.RequestListener;
import com.lordatec.flynavi.common.util.XorInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * 含进度的HTTP实体
 */
@SuppressWarnings("deprecation")
public final class ProgressHttpEntity extends HttpEntityWrapper {

	private boolean gzip;
	
	private RequestListener listener;
	
	public ProgressHttpEntity(HttpEntity wrapped) {
		super(wrapped);
	}
	
	/**
	 * 设置请求监听
	 * @param listener 请求监听
	 */
	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置是否需要GZip压缩
	 * @param gzip 是否需要GZip压缩
	 */
	public void setGzip(boolean gzip) {
		this.gzip = gzip;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		if (out == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}
		// The content stream is closed in the finally block even if a write fails.
		InputStream in = getContent();
		// The flag only selects the XorInputStream wrapper; no compression happens in this class.
		if (gzip) {
			in = new XorInputStream(in);
		}
		try {
			byte[] tmp = new byte[1024];
			getContentLength();
			int l;
			while ((l = in.read(tmp)) != -1) {
				out.write(tmp, 0, l);
				// 监听器只被读取，不会收到进度通知
				if (listener != null) {
					RequestListener current = listener;
				}
			}
			out.flush();
		} finally {
			in.close();
		}
	}

}
