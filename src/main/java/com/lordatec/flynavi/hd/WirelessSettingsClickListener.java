/*
 * Dialog button handler that opens the system wireless settings screen from the home activity.
 */
package com.lordatec.flynavi.hd;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WirelessSettingsClickListener implements DialogInterface.OnClickListener {
    final HomeActivity homeActivity;

    WirelessSettingsClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any button launches the settings screen, and the dialog argument is never read.
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        homeActivity.startActivity(intent);
    }
}
