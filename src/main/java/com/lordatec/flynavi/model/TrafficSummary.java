/*
 * Totals for a route's traffic: a name, total time, total distance, a traffic count and a raw List
 * of detail entries. toString prints the list only by its size, and it leaves out both the name
 * and trafficCount.
 */
package com.lordatec.flynavi.model;

import java.util.List;

public final class TrafficSummary {
    private String name;
    private long totalTime = 0L;
    private int totalDistance = 0;
    private int trafficCount = 0;
    /**
     * A raw List with no element type that starts null. getTrafficInfoDetail returns the stored
     * list itself rather than a copy.
     */
    private List trafficInfoDetail = null;

    public final int getTotalDistance() {
        return this.totalDistance;
    }

    public final void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public final int getTrafficCount() {
        return this.trafficCount;
    }

    public final void setTrafficCount(int trafficCount) {
        this.trafficCount = trafficCount;
    }

    public final void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public final long getTotalTime() {
        return this.totalTime;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final List getTrafficInfoDetail() {
        return this.trafficInfoDetail;
    }

    public final void setTrafficInfoDetail(List trafficInfoDetail) {
        this.trafficInfoDetail = trafficInfoDetail;
    }

    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder().append("[totalTime]").append(this.totalTime)
                .append("[totalDistance]").append(this.totalDistance).append("[trafficInfoDetail]");
        // A null list prints "null"; otherwise the list's size is printed, so three entries give
        // "[trafficInfoDetail]3".
        buffer.append(null == this.trafficInfoDetail ? "null" : (Object) Integer.valueOf(this.trafficInfoDetail.size()));
        return buffer.toString();
    }
}
