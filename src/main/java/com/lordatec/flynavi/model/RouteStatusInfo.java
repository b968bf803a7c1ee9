/*
 * Holds an int status, an int total time and a DistanceDescribe, starting at 0, 0 and null.
 * toString joins the three as tagged fields for logging.
 */
package com.lordatec.flynavi.model;

public final class RouteStatusInfo {
    private DistanceDescribe distanceDescribe = null;
    private int status = 0;
    private int totalTime = 0;

    public final int getTotalTime() {
        return this.totalTime;
    }

    public final void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final DistanceDescribe getDistanceDescribe() {
        return this.distanceDescribe;
    }

    public final void setDistanceDescribe(DistanceDescribe distanceDescribe) {
        this.distanceDescribe = distanceDescribe;
    }

    @Override
    public final String toString() {
        // The DistanceDescribe is appended through String.valueOf, so a null one shows as "null".
        // Otherwise the output comes from DistanceDescribe's own toString.
        return new StringBuilder().append("[status]").append(this.status).append("[totalTime]=")
                .append(this.totalTime)
                .append("[distanceDescribe]").append(this.distanceDescribe).toString();
    }
}
