/*
 * Handles a tap on the map by closing the topmost overlay shown by the fragment's overlay manager.
 */
package com.lordatec.flynavi.hd.fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.lordatec.flynavi.model.RTGeoPoint;
import com.lordatec.flynavi.view.marker.MapOverlayManager;

final class MapClickListener implements AMap.OnMapClickListener {

	final NaviFragment fragment;
	
	MapClickListener(NaviFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onMapClick(LatLng arg0) {
		MapOverlayManager overlayManager = fragment.overlayManager;
		new RTGeoPoint(arg0);
		// Any tap on the map closes the top overlay, wherever the tap lands.
		overlayManager.dismissTopOverlay();
	}
	
}
