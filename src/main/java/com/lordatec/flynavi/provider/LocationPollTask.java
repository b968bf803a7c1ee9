/*
 * Timer task that FriendLocationTracker runs every two minutes on its Timer thread. It calls
 * locate for the current friend and posts the result to the tracker's handler, so the listener is
 * called on the handler's thread rather than here.
 */
package com.lordatec.flynavi.provider;

import android.os.Message;

import com.lordatec.flynavi.model.FriendInfo;
import com.lordatec.flynavi.model.FriendLocationInfo;

import java.util.TimerTask;

final class LocationPollTask extends TimerTask {

    final FriendLocationTracker tracker;

    LocationPollTask(FriendLocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        FriendInfo fi = tracker.friend;
        if (fi != null) {

            try {

                Message msg = Message.obtain();
                msg.obj = tracker.locate(new FriendLocationInfo(fi));

                tracker.handler.sendMessage(msg);

            } catch (Exception e) {
                // Any exception, including one from locate, is printed and that tick sends
                // nothing, while the timer keeps running.
                e.printStackTrace();
            }

        }
    }
}
