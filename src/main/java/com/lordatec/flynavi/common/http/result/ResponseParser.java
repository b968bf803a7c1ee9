/*
 * Static helpers that read a whole response stream and parse its JSON envelope. Request classes
 * call parse, then read their payload from the returned object.
 */
package com.lordatec.flynavi.common.http.result;

import com.lordatec.flynavi.common.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应信封解析
 */
public final class ResponseParser {

	private ResponseParser() {
	}

	/**
	 * Reads the envelope {"rs":code,"rm":payload} in the response's charset, stores the code in the
	 * response and returns the whole object. A body without "rs" fails with JSONException.
	 */
	public static JSONObject parse(InputStream in, ApiResponse response) throws IOException, JSONException {
		// Falls back to UTF-8 when no charset was set on the response.
		String charset = response.getCharset() == null ? "UTF-8" : response.getCharset();
		JSONObject json = new JSONObject(new String(read(in), charset));
		response.setStatus(json.getInt("rs"));
		return json;
	}

	public static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads the stream to its end into memory before anything is decoded.
		StreamUtils.copy(in, out);
		return out.toByteArray();
	}
}
