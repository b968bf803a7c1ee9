package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.net.response.ApiResponse;
import com.lordatec.flynavi.common.net.response.ConfirmResponse;
import com.lordatec.flynavi.common.net.response.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * Sends request code "5" to the logout URL with no body.
 */
public final class ConfirmRequest extends PostRequest {

	public ConfirmRequest() {
		setRequestCode("5");
	}

	@Override
	public String getAction() {
		return ApiUrls.LOGOUT_URL;
	}

	@Override
	public HttpEntity buildEntity() {
		// Returns null, so this request sends no entity.
		return null;
	}

	@Override
	public ApiResponse parseResponse(InputStream src, String endpoint) throws CodedException{
		ConfirmResponse response;
		try {
			response = new ConfirmResponse();
			response.setVersion(endpoint);
			JSONObject jsonresult = ResponseParser.parse(src, response);
            // Success needs status 1 and an integer "rm" equal to 1. A non-integer "rm" makes
            // getInt throw, which surfaces as CodedException.
            if (response.getStatus() == 1 && !jsonresult.isNull("rm") && jsonresult.getInt("rm") == 1)
                response.setSuccess();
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
