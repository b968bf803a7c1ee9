/*
 * Dialog button handler that opens the system location source settings screen from the home
 * activity.
 */
package com.lordatec.flynavi.hd;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    final HomeActivity homeActivity;

    LocationSettingsClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any button launches the settings screen, and the dialog argument is never read.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        homeActivity.startActivity(intent);
    }
}
