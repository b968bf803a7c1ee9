/*
 * Bundles three independent parts of a friend's state: position, navigation statistics and route.
 * Each has its own setter and stays null until set, so a reply may fill only some of them and
 * callers check each getter for null.
 */
package com.lordatec.flynavi.common.http.result;

import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.RouteStatistics;

/**
 * 好友的位置、导航信息和路线
 */
public final class FriendLocationResponse extends ApiResponse {
	private RTLocation location;
	private RouteStatistics naviInfo;
	private NaviRoute route;

	public RTLocation getLocation() {
		return location;
	}

	public void setLocation(RTLocation location) {
		this.location = location;
	}

	public RouteStatistics getNaviInfo() {
		return naviInfo;
	}

	public void setNaviInfo(RouteStatistics naviInfo) {
		this.naviInfo = naviInfo;
	}

	public NaviRoute getRoute() {
		return route;
	}

	public void setRoute(NaviRoute route) {
		this.route = route;
	}
}
