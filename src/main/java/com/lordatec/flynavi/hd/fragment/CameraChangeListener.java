/*
 * Forwards every map camera move, and the end of each move, to the fragment's map tools object,
 * passing the camera position unchanged.
 */
package com.lordatec.flynavi.hd.fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

// 地图手势、视角改变监听器
final class CameraChangeListener implements AMap.OnCameraChangeListener {
	
	final NaviFragment fragment;
	
	CameraChangeListener(NaviFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onCameraChange(CameraPosition arg0) {
		fragment.mapTools.onCameraChange(arg0);
	}

	@Override
	public final void onCameraChangeFinish(CameraPosition arg0) {
		fragment.mapTools.onCameraChangeFinish(arg0);
	}
}
