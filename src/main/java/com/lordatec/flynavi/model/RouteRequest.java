/*
 * Mutable request record for a route: a name, address and phone, start and end Poi, radius, mode,
 * type, remark, creation time, an optional sort order and a status. The constructor sets status to
 * 0, the same as the int default, and the other fields stay null or zero until their setters run.
 * name has package visibility, so classes in this package can read or write it without the
 * accessors.
 */
package com.lordatec.flynavi.model;

public final class RouteRequest {
    private String address;
    String name;
    private String phone;
    private int status;
    private String mode;
    private int radius;
    private Poi startPoi;
    private Poi endPoi;
    private int type;
    private String remark;
    /**
     * Holds whatever long the caller passes. No clock or unit conversion is applied here.
     */
    private long createdAt;
    /**
     * Integer rather than int, so a request with no sort order returns null from getSortOrder.
     * Callers that unbox it must check for null first.
     */
    private Integer sortOrder;

    public RouteRequest() {
        this.status = 0;
    }

    public final Integer getSortOrder() {
        return this.sortOrder;
    }

    public final void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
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

    public final String getPhone() {
        return this.phone;
    }

    public final Poi getStartPoi() {
        return this.startPoi;
    }

    public final Poi getEndPoi() {
        return this.endPoi;
    }

    public final int getRadius() {
        return this.radius;
    }

    public final String getMode() {
        return this.mode;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setStartPoi(Poi startPoi) {
        this.startPoi = startPoi;
    }

    public final void setEndPoi(Poi endPoi) {
        this.endPoi = endPoi;
    }

    public final void setRadius(int radius) {
        this.radius = radius;
    }

    public final void setMode(String mode) {
        this.mode = mode;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public final long getCreatedAt() {
        return this.createdAt;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}
