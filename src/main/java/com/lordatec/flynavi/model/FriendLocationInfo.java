/*
 * Groups what is known about one friend. The FriendInfo is fixed by the constructor, while a Poi,
 * an RTLocation, RouteStatistics and a NaviRoute status are each set separately and stay null
 * until their setters run. Only the friend has no setter, so an instance stays bound to one friend
 * while its other parts are replaced.
 */
package com.lordatec.flynavi.model;

public final class FriendLocationInfo {
    private Poi poi;
    private RTLocation location;
    private RouteStatistics naviInfo;
    private NaviRoute friendStatus;
    private FriendInfo friend;

    public FriendLocationInfo(FriendInfo friend) {
        this.friend = friend;
    }

    public final FriendInfo getFriend() {
        return this.friend;
    }

    public final RTLocation getLocation() {
        return this.location;
    }

    public final RouteStatistics getNaviInfo() {
        return this.naviInfo;
    }

    public final Poi getPoi() {
        return this.poi;
    }

    public final void setPoi(Poi poi) {
        this.poi = poi;
    }

    public final NaviRoute getFriendStatus() {
        return this.friendStatus;
    }

    public final void setFriendStatus(NaviRoute friendStatus) {
        this.friendStatus = friendStatus;
    }

    public final void setLocation(RTLocation location) {
        this.location = location;
    }

    public final void setNaviInfo(RouteStatistics naviInfo) {
        this.naviInfo = naviInfo;
    }
}
