/*
 * Click listener for the GPS prompt's settings button. It first forwards the click to the caller's
 * listener, if there is one. It then opens the system location-source settings from the fragment,
 * started for a result with the fixed code 1000, so the fragment's onActivityResult sees 1000 when
 * the user comes back.
 */
package com.lordatec.flynavi.common.util;

import android.content.Intent;
import android.support.v4.app.Fragment;

final class LocationSettingsClickListener implements android.content.DialogInterface.OnClickListener {
    final android.content.DialogInterface.OnClickListener listener;
    final int                                                          requestCode;
    final Fragment                                                       fragment;

    LocationSettingsClickListener(android.content.DialogInterface.OnClickListener listener, Fragment fragment) {
        this.listener = listener;
        this.fragment = fragment;
        this.requestCode = 1000;
    }
    @Override
    public final void onClick(android.content.DialogInterface dialog,int which) {
        if (listener != null) {
            listener.onClick(dialog, which);
        }
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        fragment.startActivityForResult(intent, requestCode);
    }
}
