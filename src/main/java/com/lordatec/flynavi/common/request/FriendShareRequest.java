/*
 * Shares a place with friends through a chosen channel. Callers set the place with setSharePoi and
 * the channel with setShareType. buildEntity then sends the name, the snippet as the address, the
 * coordinates, the numeric channel code, the message and the friend ids joined with "-". On status
 * 1, parseResponse stores "rm" as the share result. On status 16 it throws a CodedException built
 * from a string resource. parseResponse declares no checked exception and uses sneakyThrow, so
 * CodedException reaches callers undeclared.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.FlySharePoi;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.FriendDetailResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.common.util.StringUtil;
import com.lordatec.flynavi.exception.CodedException;

public final class FriendShareRequest extends PostRequest {

    private FlySharePoi sharePoi;
    /**
     * Stays 0 until setShareType maps a channel to a code.
     */
    private int shareType;

    public FriendShareRequest() {
        super();
        setCommand("60");
    }

    @Override
    public ApiResponse parseResponse(final InputStream inputStream, final String defEncoding) {
        try {
            FriendDetailResponse response = new FriendDetailResponse();
            response.setCharset(defEncoding);
            JSONObject jo = ResponseParser.parse(inputStream, response);
            if (response.getStatus() == 1) {
                // An absent or JSON-null "rm" gives a null share result rather than an error.
                response.setShareResult(jo.isNull("rm") ? null : jo.getString("rm"));
            } else if (response.getStatus() == 16) {
                // This exception is thrown inside the try, so it is caught by the next catch and
                // rethrown as is.
                throw new CodedException(R.string.friend_detail_null);
            }
            return response;
        } catch (CodedException e) {
            throw sneakyThrow(e);
        } catch (Exception e) {
            e.printStackTrace();
            // Other failures are wrapped and rethrown through sneakyThrow, because this override
            // declares no checked exceptions.
            throw sneakyThrow(new CodedException(e));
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

    public void setShareType(ShareChannel channel) {
        // Wire codes are SMS 1, WEIXIN 2, LORDATEC 3. A null channel throws NullPointerException at
        // the switch. A constant not listed keeps the previous shareType, which is 0 if never set.
        switch (channel) {
            case SMS:
                this.shareType = 1;
                break;
            case WEIXIN:
                this.shareType = 2;
                break;
            case LORDATEC:
                this.shareType = 3;
                break;

        }
    }

    public void setSharePoi(final FlySharePoi sharePoi) {
        this.sharePoi = sharePoi;
    }

    @Override
    public String getUrl() {
        return ApiUrls.SHARE_DESTINATION_URL;
    }

    @Override
    public HttpEntity buildEntity() {
        try {
            JSONObject jo = new JSONObject();
            // sharePoi must be set before the entity is built, because every place field is read
            // from it.
            jo.put("name", sharePoi.getName());
            jo.put("address", sharePoi.getSnippet());
            jo.put("lng", sharePoi.getLongitude());
            jo.put("lat", sharePoi.getLatitude());
            jo.put("type", shareType);
            jo.put("leaveMessage", sharePoi.getLeaveMessage());
            List<String> friendIds = sharePoi.getFriendIds();
            // The friendIds key is sent only when the list has at least one id. A null or empty
            // list leaves the key out. For example, ["7","9"] becomes "7-9".
            if (friendIds != null && friendIds.size() > 0) {
                jo.put("friendIds", friendIds == null ? null : StringUtil.join(friendIds.toArray(new String[0]), "-"));
            }

            return new StringEntity(jo.toString(), getCharset());
        } catch (Exception e) {
            e.printStackTrace();
            throw sneakyThrow(new CodedException(e));
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
