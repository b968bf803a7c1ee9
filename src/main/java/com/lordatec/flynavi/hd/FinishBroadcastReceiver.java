/*
 * Receiver bound to one activity that finishes it on every broadcast it gets; the intent's action
 * and extras are never read, so which broadcasts arrive depends on how it is registered.
 */
package com.lordatec.flynavi.hd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到退出应用的广播时关闭Activity
 */
final class FinishBroadcastReceiver extends BroadcastReceiver {

    final AbsActivity activity;

    FinishBroadcastReceiver(AbsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
