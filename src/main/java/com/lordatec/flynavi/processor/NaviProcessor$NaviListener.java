/*
 * Defines the callbacks through which NaviProcessor pushes state to the UI; most calls forward
 * NaviProvider callbacks or the results of route requests.
 */
package com.lordatec.flynavi.processor;

import android.graphics.Bitmap;

import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.RoutePoint;
import com.lordatec.flynavi.model.RouteStatistics;
import com.lordatec.flynavi.provider.RoadType;

public interface NaviProcessor$NaviListener {
    void onArriveEnd();

    /**
     * isReRoute is true when a route already exists before the condition check.
     */
    void onCheckCondition(boolean isReRoute);

    void onCongestionFromAutoCheck(NaviProcessor$CongestionNotify notify);

    void onCongestionFromTbt();

    void onInNavi();

    void onLaneInfoUpdate(byte[][] laneInfo);

    void onMyLocationUpdate(RTLocation location);

    void onNaviInfoUpdate(RouteStatistics info);

    void onNaviRouteUpdate(NaviRoute route);

    void onRequestRoute(NaviProcessor$RequestType type);

    /**
     * errorCode is -1 on success.
     */
    void onRequestRouteFinish(boolean success, boolean forQuicken, int errorCode);

    void onRoadTypeUpdate(RoadType roadType, boolean isRoadClear);

    void onSatellitesUpdate(int satellites);

    void onSpeedUpdate(float speed);

    void onTmcUpdate();

    /**
     * A null image hides the board, and onLaneInfoUpdate likewise receives null to hide lanes.
     */
    void onTrafficBoardUpdate(Bitmap image);

    void onUpdateTmcBar(RoutePoint[] routeSegments, int scope);
}
