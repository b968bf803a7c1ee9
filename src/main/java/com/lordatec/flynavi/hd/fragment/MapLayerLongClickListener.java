/*
 * A long press on the map shows the pressed point through the map controller. The conversion to
 * RTGeoPoint takes longitude before latitude.
 */
package com.lordatec.flynavi.hd.fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.lordatec.flynavi.model.RTGeoPoint;

final class MapLayerLongClickListener implements AMap.OnMapLongClickListener {
    final MapLayerFragment fragment;

    MapLayerLongClickListener(MapLayerFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onMapLongClick(LatLng latLng) {
        this.fragment.mapController.showPoint(new RTGeoPoint(latLng.longitude, latLng.latitude));
    }
}
