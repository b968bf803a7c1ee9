/*
 * Reverse-geocoding job for MarkerController. onPreExecute shows a placeholder marker at the raw
 * point, and doInBackground asks the controller's ReverseGeocoder for a Poi. onPostExecute writes
 * that Poi into the placeholder's MarkerData, moves the marker and reports onMarkerUpdated.
 */
package com.lordatec.flynavi.view.marker;

import com.lordatec.flynavi.common.util.BaseAsyncTask;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RTGeoPoint;

final class ReverseGeocodeTask extends BaseAsyncTask {
    final MarkerController controller;
    private RTGeoPoint point;

    private ReverseGeocodeTask(MarkerController markerController, RTGeoPoint rTGeoPoint) {
        this.controller = markerController;
        this.point = rTGeoPoint;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor.
     */
    ReverseGeocodeTask(MarkerController markerController, RTGeoPoint rTGeoPoint, byte b) {
        this(markerController, rTGeoPoint);
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return this.controller.provider.reverseGeocode(this.point, 2);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Poi poi = (Poi) obj;
        // Skipped when the task was cancelled or the controller's marker is gone, as after
        // dismiss. The existing MarkerData is updated in place rather than replaced.
        if (!isCancelled() && this.controller.marker != null) {
            MarkerData markerData = (MarkerData) this.controller.marker.getObject();
            markerData.setPoint(poi);
            this.controller.marker.setPosition(poi.toLatLng());
            if (this.controller.listener != null) {
                this.controller.listener.onMarkerUpdated(markerData, this.controller.view);
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        // The Poi constructor takes longitude before latitude here. When the new Poi has no name,
        // it gets a fixed default label.
        Poi poi = new Poi(this.point.getLongitude(), this.point.getLatitude());
        if (poi.getName() == null) {
            poi.setName("地图选点");
        }
        MarkerData markerData = new MarkerData(3);
        markerData.setPoint(poi);
        markerData.setSelectedIconRes(R.drawable.icon_marker_long_click);
        markerData.setIconRes(R.drawable.icon_marker_long_click);
        if (this.controller.listener != null) {
            this.controller.listener.onMarkerShown(markerData, this.controller.view);
        }
        this.controller.showMarker(markerData);
    }
}
