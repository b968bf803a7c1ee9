/*
 * Callback for raw GPS fixes, which LocationHelper hands to each registered listener.
 */
package com.lordatec.flynavi.provider;

import android.location.Location;

public interface GpsListener {
    void onLocationChanged(Location location);
}
