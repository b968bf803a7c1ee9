/*
 * Turns traffic event POIs into marker data: an icon pair chosen by icon type, plus
 * severity-colored circle settings for events that have both a radius and a level. It also builds
 * a bottom info view per item until disableViews turns views off.
 */
package com.lordatec.flynavi.view.marker;

import android.content.Context;
import android.view.View;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.RTGeoPoint;
import com.lordatec.flynavi.model.TrafficEventPOI;
import com.lordatec.flynavi.view.widget.BottomTrafficEventView;

public final class TrafficMarkerFactory extends MarkerAdapter {

    private static final int[] ICONS = { R.drawable.traffic_event_poi_choking, R.drawable.traffic_event_poi_accident,
            R.drawable.traffic_event_poi_control, R.drawable.traffic_event_poi_disaster,
            R.drawable.traffic_event_poi_active };
    private static final int[] BIG_ICONS = { R.drawable.traffic_event_poi_big_choking,
            R.drawable.traffic_event_poi_big_accident, R.drawable.traffic_event_poi_big_control,
            R.drawable.traffic_event_poi_big_disaster, R.drawable.traffic_event_poi_big_active };

    private Context context;

    /**
     * Only disableViews sets this to false; from then on createView returns null for every item.
     */
    private boolean enabled = true;

    public TrafficMarkerFactory(Context context) {
        this.context = context;
    }

    @Override
    public final View createView(MarkerData data) {
        BottomTrafficEventView v = null;
        if (enabled) {
            v = new BottomTrafficEventView(context);
            v.bind(data);
        }
        return v;
    }

    @Override
    public final MarkerData createMarkerData(int index, RTGeoPoint point) {
        // The point must be a TrafficEventPOI, or the cast throws.
        TrafficEventPOI p = (TrafficEventPOI) point;
        MarkerData marker = new MarkerData(4);
        marker.setPoint(p);
        int iconType = p.getIconType();
        int bigIcon = 0;
        // Icon types 1 to 5 pick the matching entry, so 3 gives the third; 0, negatives and values
        // above 5 fall back to the first. The big icon becomes the normal icon and the small one
        // the selected icon.
        if (iconType > 0 && iconType <= BIG_ICONS.length) {
            bigIcon = BIG_ICONS[iconType - 1];
        } else {
            bigIcon = BIG_ICONS[0];
        }
        marker.setIconRes(bigIcon);
        iconType = p.getIconType();
        int smallIcon = 0;
        if (iconType > 0 && iconType <= ICONS.length) {
            smallIcon = ICONS[iconType - 1];
        } else {
            smallIcon = ICONS[0];
        }
        marker.setSelectedIconRes(smallIcon);
        Integer radius = p.getRadius();
        // A null or zero radius means no circle; smaller radii, negative ones included, are raised
        // to 10, so 4 becomes 10.
        if (radius != null && radius != 0) {
            if (radius < 10) {
                radius = 10;
            }
            Integer level = p.getLevel();
            if (level != null) {
                TrafficLevel tl = TrafficLevel.Low;
                // Level 1 maps to High, 2 to Middle and any other value to Low; a null level
                // leaves the circle settings unset.
                switch (level) {
                case 1:
                    tl = TrafficLevel.High;
                    break;
                case 2:
                    tl = TrafficLevel.Middle;
                    break;
                case 3:
                    tl = TrafficLevel.Low;
                    break;
                default:
                    break;
                }
                // The z-index carries the radius that MarkerOverlay2 reads when it draws the
                // circle.
                marker.setZIndex(radius);
                marker.setPriority(tl.getFillColor());
                marker.setOffset(tl.getStrokeColor());
                marker.highlight();
            }
        }
        return marker;
    }

    public final void disableViews() {
        this.enabled = false;
    }
}
