/*
 * Pushes each location update to the map tools as a geo point. When the fragment has a location
 * layer, the update goes to that layer as well, so the layer may be null without harm.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.provider.LocationListener2;

final class MapLayerLocationCallback implements LocationListener2 {
    final MapLayerFragment fragment;

    MapLayerLocationCallback(MapLayerFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onLocationChanged(RTLocation location) {
        this.fragment.mapTools.updateLocation(location.getGeoPoint());
        if (this.fragment.locationLayer != null) {
            this.fragment.locationLayer.setLocation(location);
        }
    }
}
