/*
 * Mutable description of one map marker: its point, a type code, icons given as resource ids or
 * bitmaps, and ordering values. Equality and hash code depend only on the point, so two entries at
 * equal points count as the same key in sets and maps whatever their icons or type.
 */
package com.lordatec.flynavi.view.marker;

import android.graphics.Bitmap;

import com.lordatec.flynavi.model.RTGeoPoint;

public final class MarkerData {
    private RTGeoPoint point;
    private int type;
    private int priority;
    private int zIndex;
    private int offset;
    /**
     * Zero until highlight sets it to 2; no other value is assigned in this class.
     */
    private int state;
    private int iconRes;
    /**
     * Used when the marker is first created by MarkerOverlay.createMarker and
     * MarkerController.showMarker; iconRes is applied afterwards by applyIcon.
     */
    private int selectedIconRes;
    private Bitmap icon;
    private Bitmap selectedIcon;

    public MarkerData(int i) {
        type = i;
    }

    public final RTGeoPoint getPoint() {
        return point;
    }

    public final void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public final void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    /**
     * point drives equals and hashCode. Replacing it while the object is in a hash-based
     * collection leaves it stored under the old hash.
     */
    public final void setPoint(RTGeoPoint point) {
        this.point = point;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final void setSelectedIconRes(int selectedIconRes) {
        this.selectedIconRes = selectedIconRes;
    }

    public final void setSelectedIcon(Bitmap bitmap) {
        selectedIcon = bitmap;
    }

    public final int getSelectedIconRes() {
        return selectedIconRes;
    }

    public final void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public final int getZIndex() {
        return zIndex;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final int getPriority() {
        return priority;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MarkerData)) {
            return false;
        }
        MarkerData markerData = (MarkerData) o;
        return point != null ? point.equals(markerData.point) : markerData.point == null;
    }

    public final int getOffset() {
        return offset;
    }

    public final int getState() {
        return state;
    }

    public final void highlight() {
        state = 2;
    }

    @Override
    public final int hashCode() {
        return point != null ? point.hashCode() : 0;
    }

    public final int getType() {
        return type;
    }

    public final Bitmap getIcon() {
        return icon;
    }

    public final Bitmap getSelectedIcon() {
        return selectedIcon;
    }

    /**
     * Returns the same value as getPoint.
     */
    public final RTGeoPoint getData() {
        return point;
    }
}
