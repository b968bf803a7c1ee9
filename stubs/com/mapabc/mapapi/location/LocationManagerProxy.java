// Stand-in for the location SDK's LocationManagerProxy: hands the app's "lbs" (network positioning) requests on to
// Android's LocationManager and its network provider, which a test or a run feeds with fixes.
package com.mapabc.mapapi.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
	private final LocationManager manager;
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();
	private boolean networkOpen;

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context, String apiKey) {
		return new LocationManagerProxy(context.getApplicationContext());
	}

	public void setOpenNetworkLocation(boolean open) {
		networkOpen = open;
	}

	/** "lbs" asks for network positioning, which goes only while it is open; other names go to Android as they are. */
	public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
		if ("lbs".equals(provider)) {
			if (!networkOpen) {
				return;
			}
			provider = LocationManager.NETWORK_PROVIDER;
		}
		manager.requestLocationUpdates(provider, minTime, minDistance, listener);
		listeners.add(listener);
	}

	public void removeUpdates(LocationListener listener) {
		manager.removeUpdates(listener);
		listeners.remove(listener);
	}

	public void destory() {
		for (LocationListener listener : listeners) {
			manager.removeUpdates(listener);
		}
		listeners.clear();
	}
}
