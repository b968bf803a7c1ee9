/*
 * Click listener for the no-network prompt's settings button. It forwards the click to the
 * caller's listener if one is set. It then opens the system wireless settings from the fragment,
 * started for a result with the request code the caller gave to createNetUnusedDialog, so the
 * fragment can recognise the return in onActivityResult.
 */
package com.lordatec.flynavi.common.util;

import android.content.Intent;
import android.support.v4.app.Fragment;

final class WirelessSettingsClickListener implements android.content.DialogInterface.OnClickListener {
    final android.content.DialogInterface.OnClickListener listener;
    final int                                                          requestCode;
    final Fragment                                                       fragment;

    WirelessSettingsClickListener(android.content.DialogInterface.OnClickListener listener,
            Fragment fragment,int requestCode) {
        this.listener = listener;
        this.fragment = fragment;
        this.requestCode = requestCode;
    }
    @Override
    public final void onClick(android.content.DialogInterface dialog,int which) {
        if (listener != null) {
            listener.onClick(dialog, which);
        }
        Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        fragment.startActivityForResult(intent, requestCode);
    }
}
