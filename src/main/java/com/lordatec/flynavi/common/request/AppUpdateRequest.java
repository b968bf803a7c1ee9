/*
 * Sends the client's identity and current version as a JSON POST body and turns the reply into
 * upgrade details. Callers fill the five fields through the setters, then buildEntity serializes
 * them in the request charset. parseResponse later reads the reply stream and copies the "rm"
 * object into an AppUpdateResponse with an UpgradeInfo, but only when the common parser reports
 * status 1. parseResponse closes the stream on every path, and its failures surface as
 * CodedException.
 */
package com.lordatec.flynavi.common.request;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.AppUpdateResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.model.UpgradeInfo;

public final class AppUpdateRequest extends PostRequest {

    /**
     * Unset ints go out as 0. An unset string drops its key from the body, because org.json's put
     * with a null value removes the key.
     */
    private String clientId = null;
    private String productModel = null;
    private String platformType = null;
    private int version = 0;
    private int channelId = 0;

    public AppUpdateRequest() {
        super();
        setCommand("4");
    }

    @Override
    public ApiResponse parseResponse(final InputStream inputStream, final String defEncoding) throws CodedException {
        try {
            AppUpdateResponse response = new AppUpdateResponse();
            response.setCharset(defEncoding);
            JSONObject jo = ResponseParser.parse(inputStream, response);
            // For any status other than 1 the response is returned without upgrade info. "rm" is
            // read only here, and getJSONObject throws when it is missing, which ends up as a
            // CodedException.
            if (response.getStatus() == 1) {
                JSONObject subObj = jo.getJSONObject("rm");
                // 升级结果代码
                response.setUpgradeResultCode(subObj.isNull("sc") ? 0 : subObj.getInt("sc"));
                // 升级信息
                UpgradeInfo upgradeInfo = new UpgradeInfo();
                // Only "ss" values 1, 2 and 3 set a type, each to the same number. An absent or
                // null "ss" reads as 0 and, like any other value, leaves the type unset.
                int subStatus = subObj.isNull("ss") ? 0 : subObj.getInt("ss");
                if (subStatus == 1) {
                    upgradeInfo.setType(Integer.valueOf(1));
                } else if (subStatus == 2) {
                    upgradeInfo.setType(Integer.valueOf(2));
                } else if (subStatus == 3) {
                    upgradeInfo.setType(Integer.valueOf(3));
                }
                // Each absent or JSON-null key gives null instead of letting the getter throw, so
                // a partial "rm" still yields an UpgradeInfo.
                upgradeInfo.setVersionId(subObj.isNull("ver") ? null : Integer.valueOf(subObj.getInt("ver")));
                upgradeInfo.setVersion(subObj.isNull("vt") ? null : subObj.getString("vt"));
                upgradeInfo.setUrl(subObj.isNull("url") ? null : subObj.getString("url"));
                upgradeInfo.setDescribe(subObj.isNull("upDes") ? null : subObj.getString("upDes"));
                response.setUpgradeInfo(upgradeInfo);
            }
            return response;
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

    public void setVersion(int version) {
        this.version = version;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    @Override
    public String getUrl() {
        return ApiUrls.GET_VERIFY_CODE_URL;
    }

    @Override
    public HttpEntity buildEntity() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("cid", clientId);
            jo.put("pm", productModel);
            jo.put("pt", platformType);
            jo.put("ver", version);
            jo.put("channelId", channelId);
            // Building the entity with a named charset can throw a checked encoding exception. The
            // catch wraps it, and sneakyThrow lets it leave a method that declares no checked
            // exceptions.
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
