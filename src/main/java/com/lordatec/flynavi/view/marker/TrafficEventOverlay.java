/*
 * Marker overlay for traffic events whose visibility follows the traffic-event-check setting. The
 * setting is applied after every rebuild, and a local broadcast receiver applies it again whenever
 * the check action is broadcast.
 */
package com.lordatec.flynavi.view.marker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.amap.api.maps.AMap;
import com.lordatec.flynavi.provider.TrafficSettings;

/**
 * 交通事件POI覆盖层
 */
public final class TrafficEventOverlay extends MarkerOverlay2 {

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;
    TrafficSettings settings;

    public TrafficEventOverlay(Context context) {
        this.broadcastManager = LocalBroadcastManager.getInstance(context);
        this.settings = new TrafficSettings(context);
    }

    @Override
    public final void bindMap(AMap map) {
        super.bindMap(map);
        // The receiver is created once and reused; removeAll unregisters and drops it, so the next
        // bindMap creates a new one.
        if (receiver == null) {
            receiver = new TrafficCheckReceiver(this);
        }
        IntentFilter filter = new IntentFilter("com.lordatec.flynavi.TrafficEventCheck");
        broadcastManager.registerReceiver(receiver, filter);
    }

    @Override
    public final void onAdapterInvalidated() {
        super.onAdapterInvalidated();
        // A rebuild shows the markers, so they are hidden again when the setting is off.
        if (!settings.isTrafficEventCheck()) {
            setVisible(false);
        }
    }

    @Override
    public final void removeAll() {
        super.removeAll();
        if (receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
