/*
 * Sends three broadcast actions to the home fragment: a fare change reloads the collects, a change
 * in message read status refreshes the message dot, and an account change refreshes the icon.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class HomeBroadcastReceiver extends BroadcastReceiver {

    final HomeFragment fragment;

    HomeBroadcastReceiver(HomeFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.lordatec.carefare.changed".equals(action)) {
            // The collect reload is posted to a new Handler on the current thread, so it runs
            // after onReceive returns.
            new Handler().post(new HomeRefreshRunnable(this));
        } else if ("com.lordatec.pushMessagDetailReadedStatusChanged".equals(action)) {
            this.fragment.refreshMessageDot();
        } else if ("com.lordatec.flynavi.hd.accountChanged".equals(intent.getAction())) {
            this.fragment.refreshWeiluIcon();
        }
    }
}
