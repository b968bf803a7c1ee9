/*
 * Holds the segment state that RouteEncoder reads directly through package-private fields.
 * getPoints returns the list itself, so callers add fixes to it directly. The two setSegmentStart
 * methods copy the start point from the first fix, so they belong after collection. initBody or
 * clear empties the list for the next segment.
 */
package com.lordatec.flynavi.common.util;

import com.lordatec.flynavi.model.GpsPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One segment of the collected GPS trace (NaviProcessor's trace uploader, which is switched off):
 * the device id, the segment's start point and the fixes collected since.
 */
public class RouteSegment {
    String deviceId;
    double startLatitude;
    double startLongitude;
    long startTime;
    final List<GpsPoint> points = new ArrayList<GpsPoint>();

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** The start point is that of the first collected fix. */
    public void setSegmentStartLatitude() {
        // With no fixes yet, the start latitude is 0; setSegmentStartLongitude does the same for
        // longitude.
        startLatitude = points.isEmpty() ? 0 : points.get(0).getLatitude();
    }

    public void setSegmentStartLongitude() {
        startLongitude = points.isEmpty() ? 0 : points.get(0).getLongitude();
    }

    public void initHeader() {
        // Keeps deviceId non-null for the encoder; an id that is already set is left as it is.
        if (deviceId == null) {
            deviceId = "";
        }
    }

    public void initBody() {
        points.clear();
    }

    public void initTimestamps() {
        // Wall-clock milliseconds at this call, not the time of the first fix.
        startTime = System.currentTimeMillis();
    }

    public void initCounters() {
    }

    public void initChecksum() {
    }

    public Collection<GpsPoint> getPoints() {
        return points;
    }

    public void clear() {
        points.clear();
    }
}
