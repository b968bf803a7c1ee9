/*
 * Wraps network calls made through NetRequestProvider: one fetches a friend's location and route,
 * and the others upload the device's own location with optional navigation statistics and route.
 * Each call builds a fresh NetRequestProvider from the application context and casts the reply to
 * the expected response type, and failures surface as the declared exceptions. updateLocation and
 * updateLocationWithState are shortcuts to uploadLocation that pass null for the parts they omit.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.common.request.FriendLocationRequest;
import com.lordatec.flynavi.common.request.LocationInfoType;
import com.lordatec.flynavi.common.request.NaviStatusRequest;
import com.lordatec.flynavi.common.http.result.FriendLocationResponse;
import com.lordatec.flynavi.common.http.result.NaviStatusResponse;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.RouteStatistics;

public final class TrafficQuery {

    private Context context;

    public TrafficQuery(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 查询好友位置及线路
     *
     * @param routeId   好友ID
     * @param friendGps 上次线路ID
     * @return 好友位置信息
     */
    public final FriendLocationResponse queryRoute(String routeId, long friendGps)
            throws FlynaviException, CodedException, UnknownException {
        // Every query asks for the routeInfo kind of location information.
        LocationInfoType type = LocationInfoType.routeInfo;
        FriendLocationRequest queryRequest = new FriendLocationRequest();
        // The first argument is sent as the friend id and the second as the route id;
        // FriendLocationTracker passes -1 as the second when it knows no earlier route.
        queryRequest.setFriendId(routeId);
        queryRequest.setRouteId(friendGps);
        queryRequest.setInfoType(type);

        NetRequestProvider requestHelper = new NetRequestProvider(context);

        return (FriendLocationResponse) requestHelper.request(queryRequest);
    }

    /**
     * 更新位置
     *
     * @param location 位置
     * @return true for success, false for error
     */
    public final boolean updateLocation(RTLocation location)
            throws FlynaviException, CodedException, UnknownException {
        // Sends the location alone, with navi info and route both null.
        return uploadLocation(location, null, null);
    }

    /**
     * 上报位置及状态
     *
     * @param location 当前位置
     * @param naviInfo 路程信息
     * @return true for success, false for error
     */
    public final boolean updateLocationWithState(RTLocation location,
                                                 RouteStatistics naviInfo)
            throws FlynaviException, CodedException, UnknownException {
        // Sends location and navi info, with the route left null.
        return uploadLocation(location, naviInfo, null);
    }

    /**
     * 上报
     */
    public final boolean uploadLocation(RTLocation location,
                                        RouteStatistics naviInfo, NaviRoute route)
            throws FlynaviException, CodedException, UnknownException {
        NaviStatusRequest request = new NaviStatusRequest();
        request.setLocation(location);
        request.setNaviInfo(naviInfo);
        request.setRoute(route);

        NetRequestProvider requestHelper = new NetRequestProvider(context);
        NaviStatusResponse response = (NaviStatusResponse) requestHelper
                .request(request);

        // Returns true only when the server response reports success.
        return response.isSuccess();
    }

}
