/*
 * Stores two traffic switches, real-time traffic and traffic events, through PreferenceHelper;
 * both read as true until they are first set. Changing the traffic event switch also sends a local
 * broadcast so receivers in the same process can react, while the real-time switch sends none.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lordatec.flynavi.common.storage.PreferenceHelper;

/**
 * 路况设置
 * <p/>
 */
public final class TrafficSettings {
    private Context context;
    private PreferenceHelper prefs = null;
    private LocalBroadcastManager broadcastManager;

    public TrafficSettings(Context context) {
        this.context = context.getApplicationContext();
        prefs = new PreferenceHelper(this.context);
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public final void setRealTrafficCheck(boolean isRealTrafficCheck) {
        prefs.setBoolean("isRealTrafficCheck", isRealTrafficCheck);
    }

    public final boolean isRealTrafficCheck() {
        return prefs.getBoolean("isRealTrafficCheck", true);
    }

    public final void setTrafficEventCheck(boolean isTrafficEventCheck) {
        prefs.setBoolean("isTrafficEventCheck", isTrafficEventCheck);
        // The intent carries no extras, so receivers have to read the new value back through
        // isTrafficEventCheck.
        Intent intent = new Intent("com.lordatec.flynavi.TrafficEventCheck");
        broadcastManager.sendBroadcast(intent);
    }

    public final boolean isTrafficEventCheck() {
        return prefs.getBoolean("isTrafficEventCheck", true);
    }

}
