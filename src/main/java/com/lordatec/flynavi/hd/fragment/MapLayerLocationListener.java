/*
 * Responds to map state changes. On start it moves the map to the last known location, on reset it
 * turns the map back to north, and stop does nothing.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.provider.LocationHelper;
import com.lordatec.flynavi.view.widget.MapStateCallback;

final class MapLayerLocationListener implements MapStateCallback {
    final MapLayerFragment fragment;


    MapLayerLocationListener(MapLayerFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onStart() {
        // getLocation(false) may return null; the map then stays where it is.
        RTLocation localRTLocation = LocationHelper.getInstance(this.fragment.getActivity()).getLocation(false);
        if (localRTLocation != null) {
            this.fragment.mapController.moveTo(localRTLocation);
        }
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onReset() {
        this.fragment.mapTools.resetNorth();
    }
}
