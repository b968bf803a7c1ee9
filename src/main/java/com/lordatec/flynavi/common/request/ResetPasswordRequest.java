/*
 * Resets a forgotten password. The email or phone, the code and the new password set beforehand
 * are posted as a JSON body with command "9" to ApiUrls.FIND_PASSWORD_URL. The reply becomes a
 * ResetPasswordResponse, whose rs and type are copied from rm when the status is 1. Errors turn
 * into CodedException, and the stream is closed afterwards.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.ResetPasswordResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public final class ResetPasswordRequest extends PostRequest {
	private String emailOrPhone;
	private String code;
	private String password;
	public ResetPasswordRequest() {
		setCommand("9");
	}

	public void setEmailOrPhone(String e) {
		emailOrPhone = e;
	}

	public void setCode(String c) {
		code = c;
	}

	public void setPassword(String pwd) {
		password = pwd;
	}

	@Override
	public String getUrl() {
		return ApiUrls.FIND_PASSWORD_URL;
	}

	@Override
	public HttpEntity buildEntity() {
		JSONObject json;
		try {
			json = new JSONObject();
			// Any of the three values still null when this runs is left out of the body, since
			// JSONObject.put removes a key that is given null.
			json.put("emailorph", emailOrPhone);
			json.put("code", code);
			json.put("password", password);
			return new StringEntity(json.toString(), getCharset());
		} catch (Exception e) {
			e.printStackTrace();
			throw rethrow(new CodedException(e));
		}
		
	}

	@Override
	public ApiResponse parseResponse(InputStream in, String responseVersion) throws CodedException {
		ResetPasswordResponse response;
		InputStream src;
		try {
			src = in;
			response = new ResetPasswordResponse();
			response.setCharset(responseVersion);
			JSONObject jsonResult = ResponseParser.parse(src, response);
			if (response.getStatus() == 1 && !jsonResult.isNull("rm")) {
				JSONObject rm = jsonResult.getJSONObject("rm");
				// An absent rs or type is stored as -1. When the status is not 1 or rm is missing,
				// neither setter runs.
				response.setRs(rm.isNull("rs") ? -1 : rm.getInt("rs"));
				response.setType(rm.isNull("type") ? -1 : rm.getInt("type"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException(e);
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return response;
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The erased cast lets a CodedException escape buildEntity, which declares no checked
		// exception.
		throw (T) thrown;
	}
}
