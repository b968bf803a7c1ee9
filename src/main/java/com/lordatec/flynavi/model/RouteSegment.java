/*
 * One segment or link of a route: length, start and end shape points, road name, road level and
 * width, turn type, speed limit, lane count, traffic lights, and flags for highway, ferry,
 * branching and in/out. Every setter is a plain assignment with no range or null check. The
 * getters return the stored fields unchanged.
 */
package com.lordatec.flynavi.model;

public final class RouteSegment {
    /**
     * length, turnType and speedLimit start at -1 instead of 0. getLength and getTurnType
     * therefore return -1 until their setters run, which callers can tell apart from a real zero.
     */
    private int length = -1;
    private ShapePoint endPoint = null;
    private String roadName = null;
    private int roadLevel = 0;
    private boolean highway = false;
    private int width = 0;
    private int level = 0;
    private int turnType = -1;
    private int direction = 0;
    private int speedLimit = -1;
    private ShapePoint startPoint = null;
    private boolean ferry = false;
    private int laneCount = 0;
    /**
     * segIndex, linkIndex, time, trafficLights, linkType, formWay, branched and inOut have no
     * initializer, so they start at 0 or false.
     */
    private int segIndex;
    private int linkIndex;
    private int time;
    private int trafficLights;
    private int linkType;
    private int formWay;
    private boolean branched;
    private boolean inOut;

    /**
     * ferry, laneCount, direction, level, speedLimit and both points can only be set.
     * No getter reads them.
     */
    public final void setFerry(boolean isFerry) {
        this.ferry = isFerry;
    }

    public final boolean isHighway() {
        return this.highway;
    }

    public final void setHighway(boolean isHighway) {
        this.highway = isHighway;
    }

    public final void setLaneCount(int laneCount) {
        this.laneCount = laneCount;
    }

    public final void setRoadLevel(int roadLevel) {
        this.roadLevel = roadLevel;
    }

    public final int getLength() {
        return this.length;
    }

    public final void setLength(int length) {
        this.length = length;
    }

    public final String getRoadName() {
        return this.roadName;
    }

    public final void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setDirection(int measure) {
        this.direction = measure;
    }

    public final void setStartPoint(ShapePoint startPoint) {
        this.startPoint = startPoint;
    }

    public final void setEndPoint(ShapePoint endPoint) {
        this.endPoint = endPoint;
    }

    public final void setSpeedLimit(int speedLimit) {
        this.speedLimit = speedLimit;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setTurnType(int turnType) {
        this.turnType = turnType;
    }

    public final int getTurnType() {
        return this.turnType;
    }

    /**
     * roadLevel backs two accessor pairs: setRoadLevel and setRoadClass write the same field, and
     * getRoadClass reads it. Whichever setter runs last wins; setRoadLevel(3) followed by
     * setRoadClass(5) makes getRoadClass return 5.
     */
    public final int getRoadClass() {
        return this.roadLevel;
    }

    public final void setRoadClass(int roadClass) {
        this.roadLevel = roadClass;
    }

    public final void setSegIndex(int segIndex) {
        this.segIndex = segIndex;
    }

    public final void setLinkIndex(int linkIndex) {
        this.linkIndex = linkIndex;
    }

    /**
     * Stored exactly as given, with no unit conversion.
     */
    public final void setTime(int time) {
        this.time = time;
    }

    /**
     * The number of traffic lights on the link.
     */
    public final int getTrafficLights() {
        return this.trafficLights;
    }

    public final void setTrafficLights(int trafficLights) {
        this.trafficLights = trafficLights;
    }

    public final void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public final void setFormWay(int formWay) {
        this.formWay = formWay;
    }

    public final boolean isBranched() {
        return this.branched;
    }

    public final void setBranched(boolean branched) {
        this.branched = branched;
    }

    public final void setInOut(boolean inOut) {
        this.inOut = inOut;
    }
}
