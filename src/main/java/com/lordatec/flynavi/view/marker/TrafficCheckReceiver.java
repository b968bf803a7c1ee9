/*
 * Receiver that, on each broadcast it gets, sets the traffic event overlay's visibility from the
 * current traffic-event-check setting; TrafficEventOverlay.bindMap registers it.
 */
package com.lordatec.flynavi.view.marker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TrafficCheckReceiver extends BroadcastReceiver {

    final TrafficEventOverlay overlay;

    TrafficCheckReceiver(TrafficEventOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.overlay.setVisible(this.overlay.settings.isTrafficEventCheck());
    }
}
