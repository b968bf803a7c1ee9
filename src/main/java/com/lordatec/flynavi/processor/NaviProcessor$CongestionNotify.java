/*
 * Mutable holder for one congestion notice: a producer fills it through setters and consumers read
 * type and continueDis. Fields stay null or 0 until they are set.
 */
package com.lordatec.flynavi.processor;

/**
 * One congested stretch ahead of (or around) the car: how far ahead it starts and how long it runs.
 */
public class NaviProcessor$CongestionNotify {
    private NaviProcessor$CongestionNotify$Type type;
    private int forwardDis;
    private int continueDis;

    public NaviProcessor$CongestionNotify$Type getType() {
        return type;
    }

    public void setType(NaviProcessor$CongestionNotify$Type type) {
        this.type = type;
    }

    public void setForwardDis(int forwardDis) {
        this.forwardDis = forwardDis;
    }

    public int getContinueDis() {
        return continueDis;
    }

    public void setContinueDis(int continueDis) {
        this.continueDis = continueDis;
    }
}
