/*
 * Passes marker taps to the map controller and returns its result, which under AMap's listener
 * contract tells whether the tap was consumed.
 */
package com.lordatec.flynavi.hd.fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

final class MapLayerMarkerClickListener implements AMap.OnMarkerClickListener {
    final MapLayerFragment fragment;

    MapLayerMarkerClickListener(MapLayerFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        return this.fragment.mapController.onMarkerClick(marker);
    }
}
