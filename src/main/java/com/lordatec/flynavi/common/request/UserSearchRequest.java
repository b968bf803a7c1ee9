/*
 * Searches for users by the text given to setContent, posting it as "content" with command "74" to
 * ApiUrls.SEARCH_USER_URL; isLoginRequired returns true for this request. When the reply's status
 * is 1, rm must be an array, and each element becomes a UserInfo added in order to the list passed
 * to setUsers. Any error while building or parsing becomes a CodedException, and the stream is
 * closed.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.common.http.result.UserSearchResponse;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.model.UserInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public final class UserSearchRequest extends PostRequest {
	private String content;
	
	public UserSearchRequest() {
		setCommand("74");
	}

	@Override
	public String getUrl() {
		return ApiUrls.SEARCH_USER_URL;
	}

	@Override
	public HttpEntity buildEntity() {
		JSONObject json;
		try {
			json = new JSONObject();
			json.put("content", content);
			return new StringEntity(json.toString(), getCharset());
		} catch (Exception e) {
			e.printStackTrace();
			throw rethrow(new CodedException(e));
		}
	}

	@Override
	public ApiResponse parseResponse(InputStream in, String responseVersion) throws CodedException {
		UserSearchResponse response;
		InputStream src;
		try {
			src = in;

			response = new UserSearchResponse();
			response.setCharset(responseVersion);
			JSONObject jsonResult = ResponseParser.parse(src, response);
			if (response.getStatus() == 1) {
				// getJSONArray throws when rm is missing or is not an array, and that error
				// becomes a CodedException rather than an empty list; an empty array does give an
				// empty list.
				JSONArray jsonarray = jsonResult.getJSONArray("rm");
				JSONObject jsonObject=null;
				List result = new ArrayList();
				UserInfo user;
				for (int i = 0; i < jsonarray.length(); i++) {
					jsonObject = jsonarray.getJSONObject(i);
					user = new UserInfo();
					
					// uuid, nickName, grade and isFriend are required, so a missing one aborts the
					// whole parse. The two head image URLs may be absent and then become null.
					user.setUuid(jsonObject.getString("uuid"));
					user.setNickName(jsonObject.getString("nickName"));
					user.setGrade(jsonObject.getInt("grade"));
					user.setFriend(jsonObject.getBoolean("isFriend"));
					user.setHeadBigUrl(jsonObject.isNull("headBigUrl") ? null : jsonObject.getString("headBigUrl"));
					user.setHeadSmallUrl(jsonObject.isNull("headSmallUrl") ? null : jsonObject.getString("headSmallUrl"));
					result.add(user);
				}
				response.setUsers(result);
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
	
	@Override
	public boolean isLoginRequired() {
		return true;
	}

	public void setContent(String content) {
		this.content = content;
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
