/*
 * Feeds a city change into PushService. The connection, the saved code and hasCity are all updated
 * before connectIfReady runs, so that call already sees a known city.
 */
package com.lordatec.flynavi.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordatec.flynavi.model.Area;

/**
 * 城市变化: the push server is told the new city code, which is saved for restarts.
 */
class CityReceiver extends BroadcastReceiver {
    private final PushService service;

    CityReceiver(PushService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Area area = intent.getParcelableExtra("intent_area");
        // A broadcast with no Area, or an Area with no city code, changes nothing.
        if (area != null && area.getCityCode() != null) {
            service.connection.setCityCode(area.getCityCode());
            service.saveLastCityCode(area.getCityCode());
            service.hasCity = true;
            service.connectIfReady();
        }
    }
}
