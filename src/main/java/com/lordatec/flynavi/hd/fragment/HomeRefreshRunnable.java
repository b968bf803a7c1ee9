/*
 * A deferred task that HomeBroadcastReceiver posts; it reloads the home fragment's collects
 * through the receiver's fragment reference.
 */
package com.lordatec.flynavi.hd.fragment;

final class HomeRefreshRunnable implements Runnable {

    final HomeBroadcastReceiver receiver;

    HomeRefreshRunnable(HomeBroadcastReceiver broadcastReceiver) {
        this.receiver = broadcastReceiver;
    }

    @Override
    public final void run() {
        this.receiver.fragment.loadCollects();
    }
}
