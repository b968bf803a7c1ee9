/*
 * One GPS fix holding longitude, latitude, speed, heading and time, exposed only through getters.
 * compareTo orders fixes by time, so a list of them sorts chronologically. toString prints each
 * field on its own tagged line ending in CRLF.
 */
package com.lordatec.flynavi.model;

public final class GpsPoint implements Comparable {
    private double longitude;
    private double latitude;
    private float speed;
    private float heading;
    private long time;

    public final double getLongitude() {
        return this.longitude;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final float getSpeed() {
        return this.speed;
    }

    public final float getHeading() {
        return this.heading;
    }

    public final long getTime() {
        return this.time;
    }

    @Override
    public final int compareTo(Object o) {
        GpsPoint arg = (GpsPoint) o;
        // Returns only -1, 0 or 1. Comparing the values, rather than subtracting them, avoids
        // narrowing a long difference to int. Times 5 and 9 give -1.
        return this.time > arg.time ? 1 : this.time < arg.time ? -1 : 0;
    }

    @Override
    public final String toString() {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("[lon]").append(this.longitude).append("\r\n");
        sBuilder.append("[lat]").append(this.latitude).append("\r\n");
        sBuilder.append("[speed]").append(this.speed).append("\r\n");
        sBuilder.append("[heading]").append(this.heading).append("\r\n");
        sBuilder.append("[time]").append(this.time).append("\r\n");
        return sBuilder.toString();
    }
}
