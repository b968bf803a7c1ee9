/*
 * Sends command "5" as a POST with no body to ApiUrls.LOGOUT_URL and reads the reply into a
 * ConfirmResponse, which is marked successful only when the parsed status is 1 and rm equals 1.
 * Any parsing error becomes a CodedException, and the input stream is closed either way.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.ConfirmResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public final class ConfirmRequest extends PostRequest {

	public ConfirmRequest() {
		setCommand("5");
	}

	@Override
	public String getUrl() {
		return ApiUrls.LOGOUT_URL;
	}

	@Override
	public HttpEntity buildEntity() {
		return null;
	}

	@Override
	public ApiResponse parseResponse(InputStream src, String endpoint) throws CodedException{
		ConfirmResponse response;
		try {
			response = new ConfirmResponse();
			response.setCharset(endpoint);
			JSONObject jsonresult = ResponseParser.parse(src, response);
            // isNull is tested before getInt because getInt throws on a missing key; when rm is
            // absent or not 1, success is simply never set here.
            if (response.getStatus() == 1 && !jsonresult.isNull("rm") && jsonresult.getInt("rm") == 1)
                response.setSuccess(true);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException(e);
		}finally {
			try {
				if (src != null)
					src.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return response;
	}

}
