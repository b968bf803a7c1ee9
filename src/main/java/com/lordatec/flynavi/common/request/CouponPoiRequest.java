/*
 * Builds and parses one server call, command "93", that fetches coupon POIs for a coupon id around
 * a location. The caller fills the fields through the setters, then buildEntity turns them into a
 * JSON body posted to the URL from getUrl, and parseResponse turns the reply into a
 * CouponPoiResponse2. The setters must run before buildEntity: location has no default, and
 * pageSize stays 0 unless setDefaultPageSize is called.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.CouponPoiResponse2;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.model.CouponPOI;
import com.lordatec.flynavi.model.RTGeoPoint;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CouponPoiRequest extends PostRequest {

    /**
     * Kept as a string but sent as a number, so it must parse as an int: "12" goes out as 12,
     * while "a1" makes buildEntity throw.
     */
    private String couponsId;
    private int cityId;
    private RTGeoPoint location;
    private int page, pageSize;

    public CouponPoiRequest() {
        setCommand("93");
    }

    public void setCouponsId(String couponsId) {
        this.couponsId = couponsId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setLocation(RTGeoPoint location) {
        this.location = location;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setDefaultPageSize() {
        this.pageSize = 15;
    }

    @Override
    public ApiResponse parseResponse(InputStream in, String charset)
            throws CodedException {
        CouponPoiResponse2 response = null;

        try {
            response = new CouponPoiResponse2();
            response.setCharset(charset);
            JSONObject rawObject = ResponseParser.parse(in, response);
            // Only status 1 leads to reading "rm"; on any other status the response comes back
            // with its status but no POI list.
            if (response.getStatus() == 1) {
                JSONArray pois = rawObject.getJSONArray("rm");
                response.setCouponPois(CouponPOI.fromJson(pois));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new CodedException(e);
        } finally {
            // The stream is closed here on every path, so callers must not reuse it after
            // parseResponse returns or throws.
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
        return ApiUrls.GET_POIS_BY_COUPONS_ID_URL;
    }

    @Override
    public HttpEntity buildEntity() throws CodedException {
        try {
            JSONObject req = new JSONObject();
            req.put("couponsId", Integer.valueOf(couponsId));
            // A null location fails here with a NullPointerException, which the catch below wraps
            // in a CodedException.
            req.put("x", location.getX());
            req.put("y", location.getY());
            req.put("cityId", cityId);
            req.put("page", page);
            req.put("pageSize", pageSize);

            return new StringEntity(req.toString(), getCharset());
        } catch (Exception e) {
            e.printStackTrace();
            throw new CodedException(e);
        }
    }

}
