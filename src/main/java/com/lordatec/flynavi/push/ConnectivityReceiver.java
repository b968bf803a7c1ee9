/*
 * Sets PushService.started from each connectivity broadcast and connects only when the network is
 * reported up.
 */
package com.lordatec.flynavi.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 网络变化: the service may connect while the network is up (this sets PushService.started), and a
 * reconnect starts afresh with the first retry delay.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    private final PushService service;

    ConnectivityReceiver(PushService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra counts as connected, so a broadcast without it sets started to true.
        service.started = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        if (service.started) {
            service.resetRetry();
            service.connectIfReady();
        }
    }
}
