/*
 * Dialog button handler that dismisses the dialog, then sends the app-wide exit broadcast through
 * the activity given at construction.
 */
package com.lordatec.flynavi.provider;

import android.app.Activity;
import android.content.DialogInterface;

public final class ExitClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    public ExitClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        dialog.dismiss();
        UpgradeDialogs.sendExitBroadcast(activity);
    }
}
