/*
 * Route-level statistics and progress for one route: start and end names, remaining distance and
 * time, traffic and congestion levels, counts of jams, accidents, tolls, cameras, bridges,
 * tunnels, ferries and ways, average and max speed, and a route label and index. The constructor
 * writes every field explicitly, so defaults are visible in one place. getCurrentRoadName,
 * getCurrentRoad and getNextRoadName read startName and endName, so setStartName and setEndName
 * feed both sets of getters.
 */
package com.lordatec.flynavi.model;

public final class RouteStatistics {
    private long timestamp;
    private int accidentCount;
    private int jamCount;
    private String startName;
    private String endName;
    private int trafficLevel;
    /**
     * remainDistance and remainTime are ints. Their setters copy values without bounds checks, so
     * negative values pass through unchanged.
     */
    private int remainDistance;
    private int remainTime;
    private int flags;
    private int tollCount;
    private int cameraCount;
    private int strategy;
    private int bridgeCount;
    private int tunnelCount;
    private int ferryCount;
    /**
     * Both speeds are floats stored as given, with no unit conversion.
     */
    private float avgSpeed;
    private float maxSpeed;
    private int wayCount;
    private String routeLabel;
    /**
     * Starts at 0, so an instance that has not been set reports index 0.
     */
    private int routeIndex;
    private int congestionLevel;
    /**
     * avoidToll and reached start false and change only through their setters.
     */
    private boolean avoidToll;
    private int turnCount;
    private boolean reached;
    private int phaseCount;
    private int hopCount;

    /**
     * remainDistance, timestamp, turnCount and hopCount start at -1 instead of the JVM's 0.
     * getRemainDistance and getTimestamp return -1 until set, which callers can tell apart from a
     * real zero distance or time. remainTime starts at 0, so an unset value there looks the same
     * as a real 0.
     */
    public RouteStatistics() {
        this.turnCount = -1;
        // strategy starts at 1 rather than 0.
        this.strategy = 1;
        this.startName = null;
        this.endName = null;
        this.jamCount = 0;
        this.accidentCount = 0;
        this.trafficLevel = 0;
        this.congestionLevel = 0;
        this.remainDistance = -1;
        this.remainTime = 0;
        this.tollCount = 0;
        this.cameraCount = 0;
        this.bridgeCount = 0;
        this.tunnelCount = 0;
        this.ferryCount = 0;
        this.avgSpeed = 0.0F;
        this.maxSpeed = 0.0F;
        this.wayCount = 0;
        this.routeIndex = 0;
        this.phaseCount = 0;
        this.avoidToll = false;
        this.reached = false;
        this.routeLabel = null;
        this.hopCount = -1;
        this.timestamp = -1L;
        this.flags = 0;
    }

    public final int getCameraCount() {
        return this.cameraCount;
    }

    public final void setCameraCount(int cameraCount) {
        this.cameraCount = cameraCount;
    }

    public final float getMaxSpeed() {
        return this.maxSpeed;
    }

    public final void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public final void setJamCount(int jamCount) {
        this.jamCount = jamCount;
    }

    public final int getAccidentCount() {
        return this.accidentCount;
    }

    public final void setAccidentCount(int accidentCount) {
        this.accidentCount = accidentCount;
    }

    public final int getTrafficLevel() {
        return this.trafficLevel;
    }

    public final void setTrafficLevel(int trafficLevel) {
        this.trafficLevel = trafficLevel;
    }

    public final int getCongestionLevel() {
        return this.congestionLevel;
    }

    public final void setCongestionLevel(int congestionLevel) {
        this.congestionLevel = congestionLevel;
    }

    public final int getPhaseCount() {
        return this.phaseCount;
    }

    public final void setPhaseCount(int phaseCount) {
        this.phaseCount = phaseCount;
    }

    public final boolean isAvoidToll() {
        return this.avoidToll;
    }

    public final void setAvoidToll(boolean avoidToll) {
        this.avoidToll = avoidToll;
    }

    public final float getAvgSpeed() {
        return this.avgSpeed;
    }

    public final void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public final void setWayCount(int wcount) {
        this.wayCount = wcount;
    }

    public final int getFerryCount() {
        return this.ferryCount;
    }

    public final void setFerryCount(int ferryCount) {
        this.ferryCount = ferryCount;
    }

    public final boolean isReached() {
        return this.reached;
    }

    /**
     * The parameter is named flags, but the method writes only reached and never touches the flags
     * field.
     */
    public final void setReached(boolean flags) {
        this.reached = flags;
    }

    public final String getStartName() {
        return this.startName;
    }

    public final void setStartName(String startName) {
        this.startName = startName;
    }

    public final String getEndName() {
        return this.endName;
    }

    public final void setEndName(String endName) {
        this.endName = endName;
    }

    public final int getRemainDistance() {
        return this.remainDistance;
    }

    public final void setRemainDistance(int remainDistance) {
        this.remainDistance = remainDistance;
    }

    public final int getRemainTime() {
        return this.remainTime;
    }

    public final void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final String getRouteLabel() {
        return this.routeLabel;
    }

    public final void setRouteLabel(String routeLabel) {
        this.routeLabel = routeLabel;
    }

    public final int getRouteIndex() {
        return this.routeIndex;
    }

    public final void setRouteIndex(int routeIndex) {
        this.routeIndex = routeIndex;
    }

    public final void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public final int getBridgeCount() {
        return this.bridgeCount;
    }

    public final void setBridgeCount(int bcount) {
        this.bridgeCount = bcount;
    }

    public final void setTunnelCount(int tcount) {
        this.tunnelCount = tcount;
    }

    public final int getTollCount() {
        return this.tollCount;
    }

    public final void setTollCount(int tollCount) {
        this.tollCount = tollCount;
    }

    public final void setHopCount(int hopCount) {
        this.hopCount = hopCount;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Stored as given; the class never reads a clock itself.
     */
    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final int getTurnType() {
        return this.remainTime;
    }

    /**
     * getCurrentRoadName and getCurrentRoad both return startName, so after setStartName("A") they
     * and getStartName all return "A".
     */
    public final String getCurrentRoadName() {
        return this.startName;
    }

    public final String getCurrentRoad() {
        return this.startName;
    }

    /**
     * Returns endName, the same value as getEndName.
     */
    public final String getNextRoadName() {
        return this.endName;
    }

    public final int getTotalDistance() {
        return this.tollCount;
    }
}
