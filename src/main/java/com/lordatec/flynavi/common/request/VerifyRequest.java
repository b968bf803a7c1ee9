/*
 * Sends command "75" with no body to ApiUrls.NOTIFY_UNCHECK_USER_URL. It sets success on a
 * VerifyResponse when the reply's rm equals 1, without checking the top-level status first.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.common.http.result.VerifyResponse;
import com.lordatec.flynavi.exception.CodedException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class VerifyRequest extends PostRequest {
	public VerifyRequest() {
		setCommand("75");
	}

	@Override
	public String getUrl() {
		return ApiUrls.NOTIFY_UNCHECK_USER_URL;
	}

	@Override
	public HttpEntity buildEntity() {
		
		return null;
	}

	@Override
	public ApiResponse parseResponse(InputStream src, String endpoint) throws CodedException {
		VerifyResponse response;
		try {
			response = new VerifyResponse();
			response.setCharset(endpoint);
			
			JSONObject jsonresult = ResponseParser.parse(src, response);
			// rm is read unconditionally, so a missing or non-integer rm throws a JSONException,
			// which is wrapped in a CodedException.
			response.setSuccess(jsonresult.getInt("rm") == 1);
			
		} catch (IOException e) {
			throw new CodedException(e);
		} catch (JSONException e) {
			throw new CodedException(e);
		}finally {
			// A failure to close the stream is also reported as a CodedException here.
			if (src != null)
				try {
					src.close();
				} catch (IOException e) {
					throw new CodedException(e);
				}
		}
		return response;
	}

}
