/*
 * Once the AMap map has loaded, updates the map margins and then sets follow mode from the saved
 * car-up setting. The zoom is two levels below the maximum, so a maximum of 20 gives 18.
 */
package com.lordatec.flynavi.hd.fragment;

import com.amap.api.maps.AMap;

final class MapLoadedListener implements AMap.OnMapLoadedListener {

    final NaviFragment fragment;

    MapLoadedListener(NaviFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapLoaded() {
        fragment.updateMapMargin();
        fragment.setFollowMode(
                fragment.settingsStore.isNaviCarUpEnabled(),
                fragment.aMap.getMaxZoomLevel() - 2f);
    }
}
