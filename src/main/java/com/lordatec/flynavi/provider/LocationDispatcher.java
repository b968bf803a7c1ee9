/*
 * Relays navigator location updates to a LocationHelper. Each update is first recorded as the
 * helper's last location, then handed to every registered LocationListener2.
 */
package com.lordatec.flynavi.provider;

import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.navi.tbt.TbtListenerAdapter;

final class LocationDispatcher extends TbtListenerAdapter {
    final LocationHelper owner;
    
    private LocationDispatcher(LocationHelper s) {
        super();
        this.owner = s;
    }

    LocationDispatcher(LocationHelper s, byte b) {
        this(s);
    }

    @Override
    public final void onLocationChanged(RTLocation loc) {
        LocationListener2[] listeners;

        owner.lastLocation = loc;
        // Copy the listeners under the list's lock and call them outside it, so a listener can add
        // or remove listeners during its callback.
        synchronized (owner.listeners) {
            listeners = new LocationListener2[owner.listeners.size()];
            owner.listeners.toArray(listeners);
        }
        for (LocationListener2 l : listeners) {
            l.onLocationChanged(loc);
        }
    }
}
