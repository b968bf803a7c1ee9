/*
 * Asks the server, as command "15", for the full detail of one user and maps the reply onto a
 * FriendInfo. buildEntity needs setUserId first and posts {"userdet":"all","uid":...}.
 * parseResponse reads the outer "rm" object for the profile, then its nested "friendDetail" object
 * for the relation fields, and stores the result in a FriendDetailResponse2. The input stream is
 * closed on every path, and any parse error comes out as a CodedException.
 */
package com.lordatec.flynavi.common.request;

import android.text.TextUtils;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.FriendDetailResponse2;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.model.FriendInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 查询好友详情
 */
public final class FriendDetailRequest extends PostRequest {

    private String userId;

    public FriendDetailRequest() {
        setCommand("15");
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public ApiResponse parseResponse(InputStream in, String charset)
            throws CodedException {
        FriendDetailResponse2 response = null;

        try {
            response = new FriendDetailResponse2();
            response.setCharset(charset);
            JSONObject rawObject = ResponseParser.parse(in, response);
            // The friend is built only when status is 1 and "rm" carries a non-null
            // "friendDetail"; otherwise the response holds no FriendInfo.
            if (response.getStatus() == 1) {
                JSONObject json = rawObject.getJSONObject("rm");
                if (!json.isNull("friendDetail")) {
                    FriendInfo ownerFriend = new FriendInfo();
                    // Each profile field falls back when null or absent: strings to null, sex to
                    // "0", headImage and grade to 0.
                    ownerFriend.setPhoneNum(json.isNull("phoneNum") ? null : json.getString("phoneNum"));
                    ownerFriend.setNickName(json.isNull("nickName") ? null : json.getString("nickName"));
                    ownerFriend.setEmail(json.isNull("email") ? null : json.getString("email"));
                    ownerFriend.setSex(json.isNull("sex") ? "0" : json.getString("sex"));
                    ownerFriend.setProvince(json.isNull("province") ? null : json.getString("province"));
                    ownerFriend.setCity(json.isNull("city") ? null : json.getString("city"));
                    // The value is passed to Date as milliseconds; when it is missing the birthday
                    // is left unset rather than set to a default date.
                    Long birthday = json.isNull("birthday") ? null : json.getLong("birthday");
                    if (birthday != null) {
                        ownerFriend.setBirthday(new Date(birthday));
                    }
                    ownerFriend.setUserId(json.isNull("uuid") ? null : json.getString("uuid"));
                    ownerFriend.setHeadImage(json.isNull("headImage") ? 0 : json.getInt("headImage"));
                    ownerFriend.setScore(json.isNull("score") ? null : json.getString("score"));
                    ownerFriend.setGrade(json.isNull("grade") ? 0 : json.getInt("grade"));
                    // Mileage is stored as text through String.valueOf, so a missing value becomes
                    // "0.0" and 12.5 becomes "12.5".
                    double totalMileage = json.isNull("totalMileage") ? 0.00d : json.getDouble("totalMileage");
                    ownerFriend.setTotalMileage(String.valueOf(totalMileage));
                    ownerFriend.setTotalTimeSaving(json.isNull("totalTimeSaving") ? null : json.getString("totalTimeSaving"));
                    ownerFriend.setHeadBigUrl(json.isNull("headBigUrl") ? null : json.getString("headBigUrl"));
                    ownerFriend.setHeadSmallUrl(json.isNull("headSmallUrl") ? null : json.getString("headSmallUrl"));

                    // 好友信息
                    json = json.getJSONObject("friendDetail");
                    // These values overwrite what the outer object set: the userId taken from uuid
                    // is replaced by friendId, and both avatar URLs by the nested ones, even when
                    // the nested URLs are null. friendId and friendAlias have no null check, so a
                    // missing one throws and the whole call fails as a CodedException.
                    ownerFriend.setUserId(json.getString("friendId"));
                    ownerFriend.setAlias(json.getString("friendAlias"));
                    ownerFriend.setHeadBigUrl(json.isNull("headBigUrl") ? null : json.getString("headBigUrl"));
                    ownerFriend.setHeadSmallUrl(json.isNull("headSmallUrl") ? null : json.getString("headSmallUrl"));
                    // The share flags are true only for an integer 1; null, absent, 0 or any other
                    // number gives false.
                    ownerFriend.setShareLocToMe(json.isNull("isOpToMe") ? false : (json.getInt("isOpToMe") == 1));
                    ownerFriend.setShareLoc(json.isNull("isOpToFriend") ? false : (json.getInt("isOpToFriend") == 1));

                    response.setFriendInfo(ownerFriend);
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
        return ApiUrls.GET_USER_DETAIL_URL;
    }

    @Override
    public HttpEntity buildEntity() throws CodedException {
        try {
            // An empty or null user id is rejected before any body is built; the CodedException
            // thrown here is caught below and wrapped again in a new CodedException.
            if (TextUtils.isEmpty(userId)) {
                throw new CodedException("userId is empty!");
            }

            JSONObject req = new JSONObject();
            req.put("userdet", "all");
            req.put("uid", userId);

            return new StringEntity(req.toString(), getCharset());
        } catch (Exception e) {
            e.printStackTrace();
            throw new CodedException(e);
        }
    }

}
