/*
 * Passes marker clicks to the fragment's overlay manager and returns its result as whether the
 * click was consumed.
 */
package com.lordatec.flynavi.hd.fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

// 标注框点击事件处理
final class MarkerClickHandler implements AMap.OnMarkerClickListener {

	final NaviFragment fragment;
	
	MarkerClickHandler(NaviFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final boolean onMarkerClick(Marker marker) {
		return fragment.overlayManager.onMarkerClick(marker);
	}
}
