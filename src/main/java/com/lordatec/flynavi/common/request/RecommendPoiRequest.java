/*
 * Fetches recommended coupon POIs around a location as command "92", parsing the reply into a
 * CouponPoiResponse2 the same way coupon lookups do. The caller sets count, location, city and
 * paging before buildEntity posts them as JSON. parseResponse turns the "rm" array into CouponPOI
 * objects and closes the stream whatever happens.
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

public final class RecommendPoiRequest extends PostRequest {

    /**
     * All four default to 0 and are sent as they are, so a caller that skips setPageSize posts a
     * pageSize of 0.
     */
    private int recommendCount, pageSize, page, cityId;
    private RTGeoPoint location;

    public RecommendPoiRequest() {
        setCommand("92");
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    public void setLocation(RTGeoPoint location) {
        this.location = location;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public ApiResponse parseResponse(InputStream in, String charset)
            throws CodedException {
        CouponPoiResponse2 response = null;

        try {
            response = new CouponPoiResponse2();
            response.setCharset(charset);
            JSONObject rawObject = ResponseParser.parse(in, response);
            // With status 1 the "rm" array is required: a missing one throws and the call fails as
            // a CodedException; other statuses return the response without POIs.
            if (response.getStatus() == 1) {
                JSONArray pois = rawObject.getJSONArray("rm");
                response.setCouponPois(CouponPOI.fromJson(pois));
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
        return ApiUrls.GET_POIS_BY_POSITION_NUM_URL;
    }

    @Override
    public HttpEntity buildEntity() throws CodedException {
        try {
            JSONObject req = new JSONObject();
            req.put("recommendPositionNum", recommendCount);
            // location has no default, so buildEntity needs setLocation first; a null location
            // throws here and is wrapped below.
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
