/*
 * Receives fixes from both the GPS and the LBS provider of LocationHelper and forwards them to
 * TbtNavigator, with a flag that is true when the fix did not come from GPS. Only GPS fixes reach
 * the GpsListener list and become lastGpsLocation.
 */
package com.lordatec.flynavi.provider;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.lordatec.flynavi.navi.tbt.TbtNavigator;

final class GpsLocationListener implements LocationListener {
    final LocationHelper owner;

    GpsLocationListener(LocationHelper helper) {
        this.owner = helper;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // The fix time is replaced by the receipt time, so the 5000 ms freshness check in
        // GpsStateListener measures age since arrival.
        location.setTime(System.currentTimeMillis());
        if (location.getProvider().equals("gps")) {
            GpsListener[] gpsListenerArr;
            synchronized (this.owner.gpsListeners) {
                // Copies the listeners under the list's lock and calls them outside it, so a
                // listener may add or remove listeners during its callback.
                gpsListenerArr = new GpsListener[this.owner.gpsListeners.size()];
                this.owner.gpsListeners.toArray(gpsListenerArr);
            }
            for (GpsListener gpsListener : gpsListenerArr) {
                gpsListener.onLocationChanged(location);
            }
            TbtNavigator.getInstance(this.owner.context).updateGps(location, false);
            this.owner.lastGpsLocation = location;
            return;
        }
        TbtNavigator.getInstance(this.owner.context).updateGps(location, true);
    }

    @Override
    public final void onProviderDisabled(String str) {
    }

    @Override
    public final void onProviderEnabled(String str) {
        if (this.owner.gpsEnabled && str.equals("gps")) {
            this.owner.startGps();
        }
        if (this.owner.lbsEnabled && str.equals("lbs")) {
            this.owner.startLbs();
        }
    }

    @Override
    public final void onStatusChanged(String str, int i, Bundle bundle) {
    }
}
