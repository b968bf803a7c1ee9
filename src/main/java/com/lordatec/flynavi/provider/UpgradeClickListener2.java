/*
 * Dialog button handler that passes the stored upgrade info to UpgradeService to start the
 * upgrade. It ignores which button was pressed and does not dismiss the dialog itself.
 */
package com.lordatec.flynavi.provider;

import android.app.Activity;
import android.content.DialogInterface;

import com.lordatec.flynavi.model.UpgradeInfo;
import com.lordatec.flynavi.service.UpgradeService;

/**
 * 更新点击监听器，开始更新任务
 */
public final class UpgradeClickListener2 implements DialogInterface.OnClickListener {

    /**
     * activity
     */
    final Activity activity;

    /**
     * 更新信息
     */
    final UpgradeInfo upgrade;

    public UpgradeClickListener2(Activity activity, UpgradeInfo upgrade) {
        this.activity = activity;
        this.upgrade = upgrade;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UpgradeService.startUpgrade(activity, upgrade);
    }
}
