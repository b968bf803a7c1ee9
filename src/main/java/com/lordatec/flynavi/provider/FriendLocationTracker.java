/*
 * Polls one friend's location and route every two minutes and delivers each result to a
 * LocationListener3. startTracking sets the friend and schedules a LocationPollTask on a new
 * Timer. Each tick calls locate on the timer thread, which queries TrafficQuery with the last
 * known route id, reverse-geocodes the position and caches any new route in RouteCache. The result
 * is posted through the TrackerHandler, so the listener runs on that handler's thread.
 * stopTracking cancels the timer, and calling startTracking again replaces any running timer.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;
import android.os.Handler;

import com.lordatec.flynavi.common.http.result.FriendLocationResponse;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.model.FriendInfo;
import com.lordatec.flynavi.model.FriendLocationInfo;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.RouteStatistics;

import java.util.Timer;

public final class FriendLocationTracker {

    private Context context = null;
    private TrafficQuery trafficQuery = null;
    private ReverseGeocoder areaFinder = null;
    private RouteCache historyStore = null;

    /**
     * Read by LocationPollTask on the timer thread; while it is null every tick does nothing.
     */
    FriendInfo friend = null;
    private Timer timer = null;

    Handler handler = null;

    LocationListener3 listener = null;

    public FriendLocationTracker(Context context) {

        this.context = context.getApplicationContext();
        trafficQuery = new TrafficQuery(this.context);
        areaFinder = new ReverseGeocoder(this.context);
        historyStore = new RouteCache(this.context);

        handler = new TrackerHandler(this);

    }

    /**
     * 定位跟踪
     *
     * @param fi 好友信息
     * @return 好友位置信息
     */
    public final synchronized FriendLocationInfo locate(FriendLocationInfo fi)
            throws FlynaviException, CodedException, UnknownException {
        // Synchronized on the tracker, so poll ticks and other callers run one at a time. The
        // previous route comes from fi first and else from RouteCache by friend id, and -1 is sent
        // when neither has one. The result is filled only when the status is 1 and a location is
        // present, and navi info and route only when navi info is also present. If the response
        // has navi info but no route, the previous route is carried forward. In every other case
        // the returned object holds just the friend.
        FriendInfo friend = fi.getFriend();

        // 上次状态
        NaviRoute lastStatus = fi.getFriendStatus();
        if (lastStatus == null) {
            lastStatus = historyStore.loadRoute(friend.getId());
        }

        FriendLocationResponse response = trafficQuery.queryRoute(friend.getFriendId(),
                lastStatus != null ? lastStatus.getRouteId() : -1);

        FriendLocationInfo friendLocation = new FriendLocationInfo(friend);

        if (response != null) {
            if (response.getStatus() == 1) {
                RTLocation location = response.getLocation();
                RouteStatistics navi = response.getNaviInfo();
                NaviRoute friendStatus = response.getRoute();

                if (location != null) {
                    friendLocation.setPoi(areaFinder.reverseGeocode(location, 2));
                    friendLocation.setLocation(location);
                    if (navi != null) {
                        friendLocation.setNaviInfo(navi);
                        if (friendStatus != null) {
                            friendLocation.setFriendStatus(friendStatus);
                            // Only a newly returned route is cached, keyed by friend.getId(),
                            // which is the key the next call loads when fi has no status.
                            historyStore.saveRoute(friend.getId(), friendStatus);
                        } else {
                            friendLocation.setFriendStatus(lastStatus);
                        }
                    }
                }
            }

        }

        return friendLocation;

    }

    /**
     * 停止跟踪
     */
    public final void stopTracking() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 开始跟踪
     *
     * @param friend 好友
     */
    public final void startTracking(FriendInfo friend) {
        // Cancelling first keeps at most one timer polling for this tracker.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        this.friend = friend;
        timer = new Timer();

        // Delay and period are both 2 * 60 * 1000 = 120000 ms, so the first poll happens two
        // minutes after start, not at once.
        timer.schedule(new LocationPollTask(this), 2 * 60 * 1000, 2 * 60 * 1000);

    }

    public final void setListener(LocationListener3 listener) {
        this.listener = listener;
    }

}
