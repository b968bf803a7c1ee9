/*
 * Any broadcast this receiver gets, whatever its action, makes the map layer fragment show its
 * traffic events again.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MapLayerReceiver extends BroadcastReceiver {
    final MapLayerFragment fragment;

    MapLayerReceiver(MapLayerFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.fragment.showTrafficEvents();
    }
}
