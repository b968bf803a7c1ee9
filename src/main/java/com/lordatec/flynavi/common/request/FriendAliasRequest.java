/*
 * Updates a friend's settings. The public friend field is turned into a JSON body holding the
 * friend's id, alias and a share-location flag, posted with command "73" to
 * ApiUrls.UPDATE_MY_FRIENDS_URL. The integer rm in the reply decides success, and an rm of 5 is
 * raised as CodedException(1) instead of being returned. friend must be set before buildEntity
 * runs, since a null friend ends in a CodedException.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.FriendAliasResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.model.FriendInfo;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class FriendAliasRequest extends PostRequest {
	public FriendInfo friend;

	public FriendAliasRequest() {
		setCommand("73");
	}

	@Override
	public String getUrl() {
		return ApiUrls.UPDATE_MY_FRIENDS_URL;
	}

	@Override
	public HttpEntity buildEntity() {
			JSONObject json;
			try {
				json=new JSONObject();
				json.put("friendId",friend.getFriendId());
				// Sharing is encoded as 1 and not sharing as 2, not as 0 or a boolean.
				json.put("isOpenPosition",friend.isShareLoc() ? 1 : 2);
				json.put("friendAlias",friend.getAlias());
				
				return new StringEntity(json.toString(),getCharset());
			} catch ( Exception e) {
				e.printStackTrace();
				throw rethrow(new CodedException(e));
			}
	}

	@Override
	public ApiResponse parseResponse(InputStream in, String responseVersion) {
		FriendAliasResponse response;
		try {
			response = new FriendAliasResponse();
			response.setCharset(responseVersion);
			JSONObject jsonResult = ResponseParser.parse(in, response);
			if (response.getStatus() == 1) {
				int status = jsonResult.getInt("rm");
				response.setSuccess(status == 1);
				// Success has already been set to false for rm 5, but the exception means the
				// caller never receives this response.
				if(status == 5){
					throw new CodedException(1);
				}
			}
		} catch (CodedException e) {
            throw rethrow(e);
        } catch (Exception e) {
			e.printStackTrace();
			throw rethrow(new CodedException(e));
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
		throw (T) thrown;
	}
}
