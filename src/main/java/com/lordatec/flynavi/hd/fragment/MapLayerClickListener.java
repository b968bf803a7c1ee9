/*
 * A tap anywhere on the map dismisses the top overlay held by the fragment's map overlay manager.
 */
package com.lordatec.flynavi.hd.fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.lordatec.flynavi.model.RTGeoPoint;
import com.lordatec.flynavi.view.marker.MapOverlayManager;

final class MapLayerClickListener implements AMap.OnMapClickListener {
    final MapLayerFragment fragment;

    MapLayerClickListener(MapLayerFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        MapOverlayManager localMapOverlayManager = this.fragment.mapController;
        new RTGeoPoint(latLng.longitude, latLng.latitude);
        localMapOverlayManager.dismissTopOverlay();
    }
}
