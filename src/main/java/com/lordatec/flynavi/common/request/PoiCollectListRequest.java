/*
 * Fetches the user's saved POIs. The request has no body, and it reports itself as enabled and
 * retryable. On status 1 with a non-null "rm", each array element becomes a PoiCollect in array
 * order. A missing or null "rm" leaves the list unset. Only IOException and JSONException are
 * wrapped in CodedException, so other runtime exceptions propagate unchanged. A failure to close
 * the stream throws CodedException from finally, which replaces any result or exception already
 * under way.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.model.PoiCollect;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.PoiCollectListResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;

public final class PoiCollectListRequest extends PostRequest {


    public PoiCollectListRequest() {
        super();
        setCommand("78");
    }

    @Override
    public ApiResponse parseResponse(final InputStream inputStream, final String defEncoding) throws CodedException {
        try {
            PoiCollectListResponse response = new PoiCollectListResponse();
            response.setCharset(defEncoding);
            JSONObject jo = ResponseParser.parse(inputStream, response);
            if (response.getStatus() == 1) {
                if (!jo.isNull("rm")) {
                    JSONArray jsonArray = jo.getJSONArray("rm");
                    int size = jsonArray.length();
                    // The list is sized to the element count because every element is added.
                    List<PoiCollect> _poiCollects = new ArrayList<PoiCollect>(size);
                    for (int i = 0; i < size; i++) {
                        // getJSONObject throws if an element is not an object, and the whole parse
                        // then fails with a CodedException.
                        _poiCollects.add(PoiCollect.fromJson(jsonArray.getJSONObject(i)));
                    }
                    response.setPoiCollects(_poiCollects);
                }
            }
            return response;
        } catch (IOException e) {
            throw new CodedException(e);
        } catch (JSONException e) {
            throw new CodedException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    throw new CodedException(e);
                }
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isRetryable() {
        return true;
    }

    @Override
    public String getUrl() {
        return ApiUrls.GET_ALL_POI_URL;
    }

    @Override
    public HttpEntity buildEntity() {
        // No entity is returned; this request sends no JSON fields of its own.
        return null;
    }
}
