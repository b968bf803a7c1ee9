/*
 * Deletes one or more friends in a single call by sending their ids joined with "-". parseResponse
 * treats an absent or null "rm" as success. With status 1, an "rm" of 1 also succeeds, 5 throws a
 * CodedException with a fixed message, and any other code throws a CodedException with no message.
 * The stream is closed on every path.
 */
package com.lordatec.flynavi.common.request;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.FriendDeleteResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.common.util.StringUtil;
import com.lordatec.flynavi.exception.CodedException;

public final class FriendDeleteRequest extends PostRequest {
    /**
     * Set through the varargs setter. The whole array goes into one joined value.
     */
    private String[] friendIds;

    public FriendDeleteRequest() {
        super();
        setCommand("72");
    }

    @Override
    public ApiResponse parseResponse(final InputStream inputStream, final String defEncoding) throws CodedException {
        try {
            FriendDeleteResponse response = new FriendDeleteResponse();
            response.setCharset(defEncoding);
            JSONObject jo = ResponseParser.parse(inputStream, response);
            if (response.getStatus() == 1) {
                if (!jo.isNull("rm")) {
                    int statusCode = jo.getInt("rm");
                    // Code 5 gets its own message so the caller can show a specific reason. Any
                    // other value besides 1 fails without one.
                    if (statusCode == 5) {
                        throw new CodedException("系统好友不能删除！");
                    } else if (statusCode != 1) {
                        throw new CodedException();
                    }
                }
            }
            return response;
        } catch (CodedException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new CodedException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignore) {
                    ignore.printStackTrace();
                }
            }
        }
    }

    /**
     * For example, setFriendIds("a", "b") later sends friendsId "a-b". Passing a single id sends
     * it without a separator.
     */
    public void setFriendIds(final String... friendIds) {
        this.friendIds = friendIds;
    }

    @Override
    public String getUrl() {
        return ApiUrls.DELETE_MY_FRIENDS_URL;
    }

    @Override
    public HttpEntity buildEntity() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("friendsId", StringUtil.join(friendIds, "-"));
            return new StringEntity(jo.toString(), getCharset());
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in this block is reported with the same fixed message, whatever its
            // actual cause.
            throw sneakyThrow(new CodedException("friendIds null error!"));
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
