/*
 * Reasons a route request can carry; the order of the constants fixes their ordinal values.
 */
package com.lordatec.flynavi.processor;

/**
 * Why a route is requested (see NaviProcessor.requestRouteWithNotify).
 */
public enum NaviProcessor$RequestType {
    NEW_ROUTE, ROUTE_DEVIATE, ADJUST_ROAD, IN_NEW_CITY, MODIFY_NAVI, REQUEST_FAILED, TMC_CHANGE, TMC_FROM_TBT_AUTO
}
