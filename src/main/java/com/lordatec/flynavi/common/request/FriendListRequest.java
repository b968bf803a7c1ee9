/*
 * Requests the current user's friend list as command "69", filtered by the code of a ShareScope,
 * and parses the reply into a list of FriendInfo. setType fixes the filter sent by buildEntity.
 * parseResponse reads the "rm" array into a FriendListResponse and closes the stream on every
 * path.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.FriendListResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.model.FriendInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求好友列表
 * 
 */
public final class FriendListRequest extends PostRequest {

    /**
     * Holds the ShareScope code, 1 or 2; it is 0 if setType is never called, and setType(null)
     * throws a NullPointerException.
     */
    private int type;

    public FriendListRequest() {
        setCommand("69");
    }

    public void setType(ShareScope type) {
        this.type = type.code;
    }

    @Override
    public ApiResponse parseResponse(InputStream in, String charset)
            throws CodedException {
        FriendListResponse response = null;

        try {
            response = new FriendListResponse();
            response.setCharset(charset);

            JSONObject rawObject = ResponseParser.parse(in, response);
            if (response.getStatus() == 1) {
                // With status 1, a null or absent "rm" leaves the friend list unset instead of
                // empty, while an empty array yields an empty list.
                if (!rawObject.isNull("rm")) {
                    JSONArray data = rawObject.getJSONArray("rm");
                    if (data != null) {
                        List<FriendInfo> friends = new ArrayList<FriendInfo>();
                        for (int i = 0, count = data.length(); i < count; i++) {
                            // Every element must be a JSON object; one bad element aborts the
                            // whole parse and surfaces as a CodedException, so no partial list is
                            // kept.
                            friends.add(FriendInfo.fromJson(data.getJSONObject(i)));
                        }
                        response.setFriends(friends);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new CodedException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return response;
    }

    @Override
    public String getUrl() {
        return ApiUrls.QUERY_MY_FRIENDS_URL;
    }

    @Override
    public HttpEntity buildEntity() throws CodedException {
        try {
            JSONObject req = new JSONObject();
            req.put("type", type);
            
            return new StringEntity(req.toString(), getCharset());
        } catch (Exception e) {
            e.printStackTrace();
            throw new CodedException(e);
        }
    }

}
