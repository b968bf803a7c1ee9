/*
 * Switches LocationHelper's providers on and off as AppStateProvider reports changes. With a true
 * flag it keeps GPS running and turns LBS on while the last GPS fix is missing or stale. With a
 * false flag it stops LBS when the value is zero; otherwise, in the background and at 900000 or
 * more, it releases GPS.
 */
package com.lordatec.flynavi.provider;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

final class GpsStateListener implements LocationStatusListener {
    // 是否需要广播 GPS 信号丢失
    private boolean shouldNotify;

    final LocationHelper owner;

    private GpsStateListener(LocationHelper helper) {
        owner = helper;
        shouldNotify = true;
    }

    GpsStateListener(LocationHelper owner, byte b) {
        this(owner);
    }

    @Override
    public final void onStateChanged(boolean z, long j) {
        if (z) {
            if (j == 0) {
                this.owner.startGps();
                this.owner.startLbs();
                return;
            } else if (this.owner.lastGpsLocation == null || System.currentTimeMillis() - this.owner.lastGpsLocation.getTime() >= 5000) {
                if (this.shouldNotify) {
                    LocalBroadcastManager.getInstance(this.owner.context).sendBroadcast(new Intent("com.lordatec.negativeGPS"));
                    this.shouldNotify = false;
                }
                this.owner.startLbs();
            } else {
                this.owner.stopLbs();
                this.shouldNotify = true;
            }
            this.owner.startGps();
            return;
        } else if (j == 0) {
            this.owner.stopLbs();
            return;
        } else {
            if (!AppStateProvider.getInstance(this.owner.context).isForeground()) {
                // GPS updates are removed only when the app is not in the foreground and GPS is
                // currently enabled; LBS is left as it is on this path.
                if (j >= 900000) {
                    if (this.owner.gpsEnabled) {
                        this.owner.gpsManager.removeUpdates(this.owner.gpsListener);
                        this.owner.gpsManager = null;
                        this.owner.gpsEnabled = false;
                    }
                }
            }
            return;
        }
    }
}
