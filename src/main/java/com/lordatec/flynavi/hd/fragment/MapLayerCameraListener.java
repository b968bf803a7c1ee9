/*
 * Forwards camera movement from the AMap listener to the fragment's map tools, both while the
 * camera is changing and once the change finishes.
 */
package com.lordatec.flynavi.hd.fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

final class MapLayerCameraListener implements AMap.OnCameraChangeListener {
    final MapLayerFragment fragment;

    MapLayerCameraListener(MapLayerFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {
        this.fragment.mapTools.onCameraChange(cameraPosition);
    }

    @Override
    public final void onCameraChangeFinish(CameraPosition cameraPosition) {
        this.fragment.mapTools.onCameraChangeFinish(cameraPosition);
    }
}
