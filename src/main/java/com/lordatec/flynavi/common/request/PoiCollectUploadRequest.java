/*
 * Uploads a batch of collected points of interest and reads back a service code. setPois supplies
 * PoiCollect objects; buildEntity writes each one as a JSON object in a pois array, adding address
 * and phone only when they are non-empty. parseResponse stores rm.sc when the status is 1. The
 * request requires GPS and login.
 */
package com.lordatec.flynavi.common.request;

import android.text.TextUtils;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.PoiCollectResult;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.model.PoiCollect;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传收藏Poi
 *
 */
public final class PoiCollectUploadRequest extends PostRequest {

    /**
     * A raw List whose elements are cast to PoiCollect in buildEntity.
     */
    private List pois;

    public PoiCollectUploadRequest() {
        setCommand("77");
    }

    @Override
    public final ApiResponse parseResponse(InputStream inputStream, String rawResponse)
            throws CodedException {
        PoiCollectResult poiCollectResult;
        try {
            poiCollectResult = new PoiCollectResult();
            poiCollectResult.setCharset(rawResponse);
            JSONObject responseJson = ResponseParser.parse(inputStream, poiCollectResult);
            // Both conditions must hold before sc is read. Otherwise the service code stays unset.
            if (poiCollectResult.getStatus() == 1 && !responseJson.isNull("rm")) {
                poiCollectResult.setServiceCode(responseJson.getJSONObject("rm").getString("sc"));
            }
        } catch (IOException e) {
            throw new CodedException(e);
        } catch (JSONException e) {
            throw new CodedException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // Throwing from finally replaces any exception already leaving the try, so a
                    // close failure is what the caller sees.
                    throw new CodedException(e);
                }
            }
        }
        return poiCollectResult;
    }

    public final void setPois(List list) {
        pois = list;
    }

    @Override
    public final boolean isGpsRequired() {
        return true;
    }

    @Override
    public final boolean isLoginRequired() {
        return true;
    }

    @Override
    public final String getUrl() {
        return ApiUrls.BATCH_ADD_POI_URL;
    }

    @Override
    public final HttpEntity buildEntity() {
        try {
            StringEntity stringEntity;
            // A null or empty list sends {"pois":[]}.
            if (pois == null ? true : pois.isEmpty()) {
                stringEntity = new StringEntity(new JSONObject().put("pois", new JSONArray()).toString(), getCharset());
            } else {
                JSONArray poiArray = new JSONArray();
                for (PoiCollect poiCollect : (List<PoiCollect>) pois) {
                    JSONObject poiJson = new JSONObject();
                    poiJson.put("name", poiCollect.getTitle());
                    poiJson.put("lng", poiCollect.getLongitude());
                    poiJson.put("lat", poiCollect.getLatitude());
                    poiJson.put("type", Integer.valueOf(poiCollect.getCollectType()));
                    // careFree is sent as 1; otherwise 2 is sent.
                    poiJson.put("issc", poiCollect.isCareFree() ? 1 : 2);
                    // TextUtils.isEmpty is true for both null and "", so either leaves the key
                    // out.
                    if (!TextUtils.isEmpty(poiCollect.getSnippet())) {
                        poiJson.put("address", poiCollect.getSnippet());
                    }
                    if (!TextUtils.isEmpty(poiCollect.getTel())) {
                        poiJson.put("phone", poiCollect.getTel());
                    }
                    poiArray.put(poiJson);
                }
                stringEntity = new StringEntity(new JSONObject().put("pois", poiArray).toString(), getCharset());
            }
            return stringEntity;
        } catch (JSONException e) {
            // Only these two exception types are converted; any other exception propagates as it
            // is.
            throw sneakyThrow(new CodedException(e));
        } catch (UnsupportedCharsetException e) {
            throw sneakyThrow(new CodedException(e));
        }
    }

    // Throws a checked exception from a method that does not declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
