/*
 * Registers an account. The RegisterInfo passed to setInfo is posted as a JSON body with command
 * "2" to ApiUrls.REGISTER_URL, and the reply fills a RegisterResponse. When the status is 1 and rm
 * is present, it stores sc, the session id, the user details and the first message under key "9".
 * Build and parse failures are wrapped in CodedException, and the stream is closed in the finally
 * block.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.RegisterResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.model.UserInfo;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public final class RegisterRequest extends PostRequest {
	private RegisterInfo info;

	public RegisterRequest() {
		setCommand("2");
	}

	public void setInfo(RegisterInfo registerinfo) {
		info = registerinfo;
	}

	@Override
	public String getUrl() {
		return ApiUrls.REGISTER_URL;
	}

	@Override
	public HttpEntity buildEntity() {
		JSONObject json;
		try {
			json = new JSONObject();
			// A null info sends an empty JSON object instead of failing.
			if(info != null){
				json.put("nickName",info.getNickName());
				json.put("phoneNum",info.getPhoneNum());
				json.put("phcode",info.getPhoneCode());
				json.put("password",info.getPassword());
			}
			return new StringEntity(json.toString(),getCharset());
		} catch (Exception e) {
			e.printStackTrace();
			throw rethrow(new CodedException(e));
		}
	}

	@Override
	public ApiResponse parseResponse(InputStream in, String responseVersion) throws CodedException {
		RegisterResponse response;
		InputStream src;
		
		try {
			// src is only an alias of in; in is the one closed in the finally block.
			src = in;

			response = new RegisterResponse();
			response.setCharset(responseVersion);
			JSONObject jsonResult = ResponseParser.parse(src, response);
			if (response.getStatus() == 1 && !jsonResult.isNull("rm")) {
				JSONObject rm = jsonResult.getJSONObject("rm");
				// A missing sc becomes -1, whereas LoginRequest uses 0, so here -1 marks an absent
				// code.
				response.setSc(rm.isNull("sc") ? -1
						: rm.getInt("sc"));
				response.setSessionId(rm.isNull("sid") ? null
						: rm.getString("sid"));
				if (!rm.isNull("userdet")) {
					response.setUserInfo(UserInfo.fromJson(rm
							.getJSONObject("userdet")));
				}
				if (!rm.isNull("msgs")) {
					JSONArray jsonarray = rm.getJSONArray("msgs");
					// Only the first message is read; an empty msgs array or a null "9" entry
					// leaves the message unset.
					if (jsonarray.length() > 0) {
						JSONObject jsonObject = jsonarray
								.getJSONObject(0);
						response
								.setMessage(jsonObject.isNull("9") ? null: jsonObject.getString("9"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException(e);
		}finally {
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
		throw (T) thrown;
	}
}
