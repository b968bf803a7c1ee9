/*
 * Manages one standalone marker on the map, either for a POI passed in or for a point being
 * reverse geocoded, and reports its life cycle to a MarkerControllerListener. showPoi and
 * startGeocode both end in showMarker, which swaps in the new marker and centers the camera
 * through the manager. dismiss cancels a running geocode or, when none is running, calls the
 * listener's onDismiss; it then destroys the marker. The package-visible fields are read by
 * ReverseGeocodeTask.
 */
package com.lordatec.flynavi.view.marker;

import android.content.Context;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.lordatec.flynavi.common.util.TaskStatus;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RTGeoPoint;
import com.lordatec.flynavi.provider.ReverseGeocoder;
import com.lordatec.flynavi.view.widget.OverlayItemSelectionListener;

public final class MarkerController {
    private AMap map;
    private MapOverlayManager overlayManager;
    MarkerControllerListener listener;
    /**
     * Assigned only when the view passed to setView implements OverlayItemSelectionListener;
     * otherwise it keeps its previous value, possibly null.
     */
    OverlayItemSelectionListener view;
    ReverseGeocoder provider;
    Marker marker;
    private ReverseGeocodeTask geocodeTask;

    public MarkerController(Context context, MapOverlayManager mapOverlayManager) {
        this.provider = new ReverseGeocoder(context);
        this.overlayManager = mapOverlayManager;
    }

    public final void clear() {
        dismiss();
    }

    public final void setView(View view) {
        if (view instanceof OverlayItemSelectionListener) {
            this.view = (OverlayItemSelectionListener) view;
        }
    }

    public final void setMap(AMap aMap) {
        this.map = aMap;
    }

    /**
     * No lookup is needed here, so the listener gets onMarkerShown and onMarkerUpdated back to
     * back with the same data before the marker is drawn.
     */
    public final void showPoi(Poi poi) {
        MarkerData markerData = new MarkerData(1);
        markerData.setPoint(poi);
        markerData.setSelectedIconRes(R.drawable.icon_marker_long_click);
        markerData.setIconRes(R.drawable.icon_marker_long_click);
        if (this.listener != null) {
            this.listener.onMarkerShown(markerData, this.view);
            this.listener.onMarkerUpdated(markerData, this.view);
        }
        showMarker(markerData);
    }

    /**
     * dismiss first cancels an unfinished previous task and removes the old marker, so each
     * controller has at most one geocode in flight.
     */
    public final void startGeocode(RTGeoPoint rTGeoPoint) {
        dismiss();
        this.geocodeTask = new ReverseGeocodeTask(this, rTGeoPoint, (byte) 0);
        this.geocodeTask.execute();
    }

    public final void setListener(MarkerControllerListener markerControllerListener) {
        this.listener = markerControllerListener;
    }

    /**
     * Destroying the previous marker keeps at most one marker per controller. The new marker uses
     * the selected icon resource and carries the MarkerData as its object, which onMarkerClick and
     * the geocode task rely on.
     */
    public final void showMarker(MarkerData markerData) {
        if (marker != null) {
            marker.destroy();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        RTGeoPoint point = markerData.getPoint();
        markerOptions.position(new LatLng(point.getLatitude(), point.getLongitude()));
        markerOptions.icon(BitmapDescriptorFactory.fromResource(markerData.getSelectedIconRes()));
        this.marker = this.map.addMarker(markerOptions);
        this.marker.setObject(markerData);
        this.overlayManager.centerOn(point);
    }

    /**
     * Compares by marker id rather than by reference.
     */
    final boolean isOwnMarker(Marker marker) {
        return this.marker != null && this.marker.getId().equals(marker.getId());
    }

    final boolean hasMarker() {
        return this.marker != null;
    }

    /**
     * onDismiss fires only when no geocode is pending; cancelling a pending task skips it.
     * Example: dismiss during a lookup cancels the task and removes the placeholder marker but
     * sends no onDismiss.
     */
    public final void dismiss() {
        if (this.geocodeTask == null || this.geocodeTask.getStatus() == TaskStatus.FINISHED) {
            if (this.listener != null) {
                this.listener.onDismiss();
            }
        } else {
            this.geocodeTask.cancel(true);
            this.geocodeTask = null;
        }
        if (this.marker != null) {
            this.marker.destroy();
            this.marker = null;
        }
    }
}
