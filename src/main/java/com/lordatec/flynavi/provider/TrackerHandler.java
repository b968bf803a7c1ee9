/*
 * Passes each FriendLocationInfo posted by LocationPollTask to the tracker's listener. The tracker
 * is held through a WeakReference, so this handler does not keep it alive, and messages are
 * dropped once the reference is cleared.
 */
package com.lordatec.flynavi.provider;

import android.os.Handler;
import android.os.Message;

import com.lordatec.flynavi.model.FriendLocationInfo;

import java.lang.ref.WeakReference;

final class TrackerHandler extends Handler {

    @SuppressWarnings("rawtypes")
    WeakReference trackerRef = null;

    public TrackerHandler(FriendLocationTracker locationTracker) {
        trackerRef = new WeakReference(locationTracker);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        FriendLocationTracker tracker = (FriendLocationTracker) trackerRef.get();
        if (tracker != null) {
            // The listener is read at delivery time, so a setListener call affects every message
            // handled after it.
            if (tracker.listener != null) {
                tracker.listener.onLocation((FriendLocationInfo) msg.obj);
            }
        }
    }

}
