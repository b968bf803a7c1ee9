/*
 * Confirm-button handler for the forced upgrade dialog: it starts UpgradeService with the saved
 * upgrade info, then sends the app-wide exit broadcast, using the activity given at construction
 * for both.
 */
package com.lordatec.flynavi.provider;

import android.app.Activity;
import android.content.DialogInterface;

import com.lordatec.flynavi.model.UpgradeInfo;
import com.lordatec.flynavi.service.UpgradeService;

/**
 * 强制升级的时候更新软件。
 */
final class UpgradeClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final UpgradeInfo upgradeInfo;

    UpgradeClickListener(Activity activity, UpgradeInfo upgradeInfo) {
        this.activity = activity;
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        UpgradeService.startUpgrade(activity, upgradeInfo);
        UpgradeDialogs.sendExitBroadcast(activity);
    }
}
