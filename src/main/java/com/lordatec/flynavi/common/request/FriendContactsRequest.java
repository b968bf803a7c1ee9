/*
 * Uploads phone contacts and reads back which of them are registered users. The caller passes
 * SortedItem objects through setContacts; buildEntity sends each one's subtitle as phone and
 * remark as name. parseResponse turns each rm entry back into a SortedItem, with phone in
 * subtitle, uuid in detail and name in remark, and ranks it by friendship. The request requires
 * login.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.FriendContactsResult;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.model.SortedItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传手机通讯录联系人
 *
 */
public final class FriendContactsRequest extends PostRequest {

    /**
     * A raw List whose elements must be SortedItem. The cast in buildEntity fails on anything
     * else, and that failure is wrapped in CodedException.
     */
    private List contacts;

    public FriendContactsRequest() {
        setCommand("71");
    }

    @Override
    public final ApiResponse parseResponse(InputStream inputStream, String rawResponse)
            throws CodedException {
        FriendContactsResult friendContactsResult;
        try {
            friendContactsResult = new FriendContactsResult();
            friendContactsResult.setCharset(rawResponse);
            JSONObject responseJson = ResponseParser.parse(inputStream, friendContactsResult);
            ArrayList contactList = new ArrayList();
            // A missing or null rm gives an empty list rather than null. The status is not checked
            // here.
            if (!responseJson.isNull("rm")) {
                JSONArray jsonArray = responseJson.getJSONArray("rm");
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    SortedItem item = new SortedItem();
                    // getString throws when phone or uuid is absent, so one bad entry fails the
                    // whole parse. name uses optString, so a missing name is tolerated.
                    item.setSubtitle(jsonObject.getString("phone"));
                    item.setDetail(jsonObject.getString("uuid"));
                    item.setRemark(jsonObject.optString("name"));
                    // Existing friends get TYPE_THIRD and everyone else gets TYPE_FIRST.
                    // getBoolean throws if isFriend is absent.
                    if (jsonObject.getBoolean("isFriend")) {
                        item.setPriority(SortedItem.TYPE_THIRD);
                    } else {
                        item.setPriority(SortedItem.TYPE_FIRST);
                    }
                    contactList.add(item);
                }
            }
            friendContactsResult.setContacts(contactList);
        } catch (Exception e) {
            // Every failure, including JSON errors, is rethrown as CodedException without being
            // printed.
            throw new CodedException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return friendContactsResult;
    }

    public final void setContacts(List list) {
        contacts = list;
    }

    @Override
    public final boolean isLoginRequired() {
        return true;
    }

    @Override
    public final String getUrl() {
        return ApiUrls.UPLOAD_PHONE_CONTACTS_URL;
    }

    @Override
    public final HttpEntity buildEntity() {
        try {
            JSONArray contactsArray = new JSONArray();
            // A null or empty list still sends a body, {"phoneContacts":[]}.
            if (!(contacts == null ? true : contacts.isEmpty())) {
                for (SortedItem sortedItem : (List<SortedItem>) contacts) {
                    JSONObject contactJson = new JSONObject();
                    contactJson.put("phone", sortedItem.getSubtitle());
                    // Mirrors the mapping in parseResponse: remark is sent as name and subtitle as
                    // phone.
                    contactJson.put("name", sortedItem.getRemark());
                    contactsArray.put(contactJson);
                }
            }
            JSONObject requestJson = new JSONObject();
            requestJson.put("phoneContacts", contactsArray);
            return new StringEntity(requestJson.toString(), getCharset());
        } catch (Exception e) {
            throw sneakyThrow(new CodedException(e));
        }
    }

    // Throws a checked exception from a method that does not declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
