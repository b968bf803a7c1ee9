/*
 * Serializable description of one navigation choice: name, address, phone, waypoints, strategy,
 * distance, duration, highway use, a count, a remark and a travel mode. Identity comes from
 * routeId alone, because equals and hashCode read no other field. Two options with the same
 * routeId therefore collapse into one entry in a set or map, whatever else they hold.
 */
package com.lordatec.flynavi.model;

import com.lordatec.flynavi.common.util.StringUtil;

import java.io.Serializable;

public final class NaviOption implements Serializable {
    private long sequence;
    private String name = null;
    private String address = null;
    private String routeId;
    private String phone = null;
    private String[] waypoints = null;
    private String remark;
    private int strategy;
    private long distance;
    private boolean useHighway;
    private long duration;
    private int count;
    /**
     * Starts as "0". setTravelMode replaces it only when StringUtil.isEmpty returns false for the
     * argument, so an empty argument leaves the previous mode in place.
     */
    private String travelMode = "0";

    public final String getRouteId() {
        return this.routeId;
    }

    public final void setRouteId(String routeKey) {
        this.routeId = routeKey;
    }

    public final long getSequence() {
        return this.sequence;
    }

    public final void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the stored array itself. Element changes a caller makes through it are visible in
     * this option, and the same holds for the array passed to setWaypoints.
     */
    public final String[] getWaypoints() {
        return this.waypoints;
    }

    public final void setWaypoints(String[] waypoints) {
        this.waypoints = waypoints;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final int getStrategy() {
        return this.strategy;
    }

    public final void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public final long getDistance() {
        return this.distance;
    }

    public final void setDistance(long distance) {
        this.distance = distance;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final String getTravelMode() {
        return this.travelMode;
    }

    public final void setTravelMode(String travelMode) {
        if (!StringUtil.isEmpty(travelMode)) {
            this.travelMode = travelMode;
        }
    }

    public final boolean isUseHighway() {
        return this.useHighway;
    }

    public final void setUseHighway(boolean hasHighWay) {
        this.useHighway = hasHighWay;
    }

    @Override
    public final boolean equals(Object obj) {
        // Only another NaviOption whose routeId matches by String.equals counts as equal.
        // Sequence, name, distance and every other field are ignored.
        return (obj != null) && ((obj instanceof NaviOption)) &&
                (((NaviOption) obj).routeId.equals(this.routeId));
    }

    @Override
    public final int hashCode() {
        // A null routeId hashes to 0, which keeps the hash tied to the same single field that
        // equals compares.
        return this.routeId == null ? 0 : this.routeId.hashCode();
    }
}
