// Stand-in for the map SDK's UiSettings: keeps which map controls are switched on (the stand-in shows none).
package com.amap.api.maps;

public final class UiSettings {
	boolean zoomControlsEnabled = true;
	boolean myLocationButtonEnabled = false;
	boolean compassEnabled = false;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}
}
