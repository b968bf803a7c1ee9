/*
 * Fetches all details of one user by id and builds a UserInfo from the reply's "rm" object.
 * buildEntity refuses an empty id before building the JSON body, so setUserId must be called
 * first. parseResponse lets ResponseParser read the common status, and only then hands "rm" to
 * UserInfo.fromJson.
 */
package com.lordatec.flynavi.common.request;

import android.text.TextUtils;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.common.http.result.UserInfoResponse;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.model.UserInfo;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class UserInfoRequest extends PostRequest {

	private String userId;
	
	public UserInfoRequest() {
		super();
		this.setCommand("15");
	}
	
	@Override
	public final ApiResponse parseResponse(InputStream source, String sourceName)
			throws CodedException {
		UserInfoResponse response = null;
		try {
			response = new UserInfoResponse();
			response.setCharset(sourceName);
			// 先解析一次json
			JSONObject json = ResponseParser.parse(source, response);
			// A status of 1 with no "rm" object makes getJSONObject throw, and that error is
			// rethrown as a CodedException.
			if(response.getStatus() == 1) {
				JSONObject rm = json.getJSONObject("rm");
				response.setUser(UserInfo.fromJson(rm));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException(e);
		} finally {
			// The stream is closed in finally whether parsing succeeded or not, and close errors
			// are only logged.
			if(source != null) {
				try {
					source.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return response;
	}

	@Override
	public final String getUrl() {
		return ApiUrls.GET_USER_DETAIL_URL;
	}

	@Override
	public final HttpEntity buildEntity() throws CodedException {
		try {
			// A null or empty id stops the request before any body is built. The catch below then
			// wraps this CodedException in a new one.
			if(TextUtils.isEmpty(userId)) {
				throw new CodedException("userId is empty!");
			}
			JSONObject param = new JSONObject();
			
			// "userdet" is always "all", so only the uid varies between requests.
			param.put("userdet", "all");
			param.put("uid", userId);
			
			return new StringEntity(param.toString(), this.getCharset());
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException(e);
		}
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}
	
}
