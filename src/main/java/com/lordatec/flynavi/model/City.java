/*
 * Mutable holder for a city's name, code, zone, parentId and eName, filled through setters and
 * shown by toString. code starts as "0" rather than null, so getCode returns "0" until setCode
 * runs. parentId can be set, but only toString reads it.
 */
package com.lordatec.flynavi.model;

public class City {
    private String name;
    private String code = "0";
    private String zone;
    private String parentId;
    private String eName;

    public final String getZone() {
        return this.zone;
    }

    public final void setZone(String zone) {
        this.zone = zone;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getEName() {
        return this.eName;
    }

    public final void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public final void setEName(String eName) {
        this.eName = eName;
    }

    @Override
    public String toString() {
        // Each value sits inside single quotes. A null field prints as the text null between those
        // quotes.
        return "City{code=\'" + this.code + '\'' + ", zone=\'" + this.zone + '\'' + ", name=\'" +
                this.name + '\'' + ", parentId=\'" + this.parentId + '\'' + ", eName=\'" +
                this.eName + '\'' + '}';
    }
}
