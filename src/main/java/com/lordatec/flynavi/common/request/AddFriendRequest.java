/*
 * Builds the request that adds friends and reads the friend it returns. The caller sets ids with
 * setFriendIds; buildEntity joins them into one JSON field, and getUrl points at ADD_FRIENDS_URL.
 * parseResponse reads the reply into an AddFriendResponse and always closes the stream in its
 * finally block.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.AddFriendResponse;
import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.common.util.StringUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.model.FriendInfo;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 添加好友
 *
 */
public final class AddFriendRequest extends PostRequest {

    /**
     * Stays null until setFriendIds is called, and is passed as it is to StringUtil.join.
     */
    private String[] friendIds;

    public AddFriendRequest() {
        this.setCommand("70");
    }

    @Override
    public final ApiResponse parseResponse(InputStream inputStream,
            String rawResponse) {
        AddFriendResponse addFriendResult = null;
        try {
	        addFriendResult = new AddFriendResponse();
	        addFriendResult.setCharset(rawResponse);
	        JSONObject responseJson = ResponseParser.parse(
	                inputStream, addFriendResult);
	        // The rm object is read only when the parsed status is 1. Any other status returns the
	        // result with no friend info.
	        if (addFriendResult.getStatus() == 1) {
	            JSONObject resultJson = responseJson
	                    .getJSONObject("rm");
	            int flag = resultJson.getInt("status");
	            // Flags 1 and 2 both carry friendDetail. Flag 3 throws. Any other flag leaves
	            // friend info unset.
	            switch (flag) {
                	case 1:
	                case 2:{
	                    addFriendResult.setFriendInfo(FriendInfo
	                            .fromJson(resultJson
	                                    .getJSONObject("friendDetail")));
	                    break;
	                }
	                case 3: {
	                    throw new CodedException("添加失败！你添加的太多了^^");
	                }
	            }
	        }
        } catch(CodedException ce) {
        	// This catch must stay above catch (Exception). Otherwise the flag-3 CodedException
        	// would be wrapped in a second CodedException.
        	throw sneakyThrow(ce);
        } catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new CodedException(e));
		} finally {
			  if (inputStream != null) {
		            try {
		                inputStream.close();
		            } catch (IOException e) {
		                e.printStackTrace();
		            }
		        }
		}
        return addFriendResult;
    }

    public final void setFriendIds(String... ids) {
        this.friendIds = ids;
    }

    @Override
    public final String getUrl() {
        return ApiUrls.ADD_FRIENDS_URL;
    }

    @Override
    public final HttpEntity buildEntity() {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("friendId",
                    StringUtil.join(this.friendIds, "-"));
            StringEntity entity = new StringEntity(
                    requestJson.toString(), this.getCharset());
            return entity;
        } catch (Exception e) {
        	e.printStackTrace();
            throw sneakyThrow(new CodedException(e));
        }
    }

    // Throws a checked exception from a method that does not declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, and the erased cast lets the
        // checked exception through. The RuntimeException return type only lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }

}
