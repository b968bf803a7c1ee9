/*
 * Stroke and fill colors for each traffic severity; TrafficMarkerFactory picks High, Middle or Low
 * from event level 1, 2 or 3 for the event's circle.
 */
package com.lordatec.flynavi.view.marker;

import com.lordatec.flynavi.hd.R;

public enum TrafficLevel {

    High(-R.attr.defaultImageId, 0x40FF0000), Middle(0x80FFA200, 0x40FFA200), Low(0x800050B3, 0x400050B3);

    private int strokeColor;
    private int fillColor;

    private TrafficLevel(int strokeColor, int fillColor) {
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
    }

    public final int getFillColor() {
        return fillColor;
    }

    public final int getStrokeColor() {
        return strokeColor;
    }

}
