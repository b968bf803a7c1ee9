/*
 * Uploads the user's current location, navigation progress and route, and reads back whether the
 * server accepted them. Each of the three parts is optional; buildEntity adds only the parts that
 * were set. parseResponse sets success from rm only when the status is 1. The request requires GPS
 * and login, and the stream is always closed after parsing.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.NaviStatusResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.RouteStatistics;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 上传用户当前的导航状态
 *
 */
public final class NaviStatusRequest extends PostRequest {

    /**
     * These three fields are independent, and any of them may stay null.
     */
    private RTLocation location;
    private RouteStatistics naviInfo;
    private NaviRoute route;
        
    public NaviStatusRequest() {
        setCommand("58");
    }

    @Override
    public final ApiResponse parseResponse(InputStream inputStream, String rawResponse)
            throws CodedException {
        NaviStatusResponse naviStatusResult;
        try {
            naviStatusResult = new NaviStatusResponse();
            naviStatusResult.setCharset(rawResponse);
            JSONObject responseJson = ResponseParser.parse(inputStream, naviStatusResult);
            // A status other than 1 leaves success untouched. With status 1, rm must be an int,
            // and a success value of 1 means true.
            if (naviStatusResult.getStatus() == 1) {
                // getInt throws when rm is missing or not numeric, and that surfaces as
                // CodedException.
                naviStatusResult.setSuccess(responseJson.getInt("rm") == 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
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
        return naviStatusResult;
    }

    public final void setLocation(RTLocation location) {
        this.location = location;
    }

    public final void setRoute(NaviRoute route) {
        this.route = route;
    }

    public final void setNaviInfo(RouteStatistics naviStatistics) {
        naviInfo = naviStatistics;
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
        return ApiUrls.UPLOAD_POINT_OR_ROUTE_URL;
    }

    @Override
    public final HttpEntity buildEntity() {
        // Created before the try. If all three parts are null, the body is {}.
        JSONObject requestJson = new JSONObject();
        try {
            if (location != null) {
                JSONObject locationJson = new JSONObject();
                locationJson.put("lng", location.getLongitude());
                locationJson.put("lat", location.getLatitude());
                locationJson.put("direction", location.getDirection());
                locationJson.put("speed", location.getSpeed());
                locationJson.put("provider", location.getProvider());
                locationJson.put("accuracy", location.getAccuracy());
                // The boolean is sent as 1 or 0.
                locationJson.put("status", location.isStatusOn() ? 1 : 0);
                requestJson.put("location", locationJson);
            }
            if (naviInfo != null) {
                JSONObject naviInfoJson = new JSONObject();
                // Each key is filled from the getter on the same line. The JSON key is the only
                // contract here, so renaming a key changes what is sent.
                naviInfoJson.put("route_id", naviInfo.getTimestamp());
                naviInfoJson.put("remain_time", naviInfo.getCameraCount());
                naviInfoJson.put("remain_distance", naviInfo.getTollCount());
                naviInfoJson.put("seg_index", naviInfo.getRouteIndex());
                naviInfoJson.put("seg_point_index", naviInfo.getFlags());
                requestJson.put("naviinfo", naviInfoJson);
            }
            if (route != null) {
                // toJson returns text that is parsed back into a JSONObject. That way route is
                // nested as an object and not embedded as a quoted string.
                requestJson.put("route", new JSONObject(NaviRoute.toJson(route)));
            }
            return new StringEntity(requestJson.toString(), getCharset());
        } catch (Exception e) {
            e.printStackTrace();
            throw sneakyThrow(new CodedException(e));
        }
    }

    // Throws a checked exception from a method that does not declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
