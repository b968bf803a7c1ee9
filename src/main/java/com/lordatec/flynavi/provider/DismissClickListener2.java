/*
 * Dialog button handler that closes its dialog first and then asks UpgradeDialogs to send the exit
 * broadcast for the stored activity.
 */
package com.lordatec.flynavi.provider;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 取消监听器
 */
final class DismissClickListener2 implements DialogInterface.OnClickListener {

    /**
     * activity
     */
    final Activity activity;

    DismissClickListener2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UpgradeDialogs.sendExitBroadcast(activity);
    }
}
