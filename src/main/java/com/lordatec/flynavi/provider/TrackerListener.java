/*
 * TBT listener that copies each location and route-statistics update straight into the tracker's
 * fields, where reportLocation later reads them. Each update overwrites the previous one, and only
 * the latest value is ever reported.
 */
package com.lordatec.flynavi.provider;

import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.RouteStatistics;
import com.lordatec.flynavi.navi.tbt.TbtListenerAdapter;

/**
 * Tbt位置监听器
 */
final class TrackerListener extends TbtListenerAdapter {

    /**
     * 所属跟踪器
     */
    final NaviLocationTracker tracker;

    TrackerListener(NaviLocationTracker naviLocationTracker) {
        tracker = naviLocationTracker;
    }

    @Override
    public final void onLocationUpdate(RTLocation location) {
        tracker.lastLocation = location;
    }

    @Override
    public final void onStatisticsUpdate(RouteStatistics statics) {
        tracker.session = statics;
    }
}
