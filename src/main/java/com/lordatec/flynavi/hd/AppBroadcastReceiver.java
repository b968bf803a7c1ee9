/*
 * Bound to one AbsActivity, the receiver turns each recognised broadcast into a dialog on that
 * activity or a return to HomeActivity; any other action is ignored once its sticky copy has been
 * removed.
 */
package com.lordatec.flynavi.hd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lordatec.flynavi.model.UpgradeInfo;
import com.lordatec.flynavi.provider.UpgradeDialogs;

/**
 * 处理升级(强制升级、版本不可用)及收到飞享、优惠券、消息链接的粘性广播，每条广播只处理一次
 */
final class AppBroadcastReceiver extends BroadcastReceiver {

    final AbsActivity activity;

    AppBroadcastReceiver(AbsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Removing the sticky copy first means a receiver registered later does not get the same
        // broadcast again.
        context.removeStickyBroadcast(intent);
        if ("com.lordatec.upgrade.force".equals(action)) {
            // Upgrade broadcasts carry an UpgradeInfo under "upgradeInfo"; the dialog is built and
            // shown at once on the bound activity.
            UpgradeInfo upgradeInfo = (UpgradeInfo) intent.getSerializableExtra("upgradeInfo");
            UpgradeDialogs.createForcedUpgradeDialog(upgradeInfo, activity).show();
        } else if ("com.lordatec.upgrade.unavailable".equals(action)) {
            UpgradeInfo upgradeInfo = (UpgradeInfo) intent.getSerializableExtra("upgradeInfo");
            UpgradeDialogs.createLoginInvalidDialog(upgradeInfo, activity).show();
        } else if ("com.lordatec.flynavi.hd.receiveFlyShare".equals(action)) {
            // Link broadcasts carry a parcelable Uri under "uri".
            activity.showFlyShareDialog((Uri) intent.getParcelableExtra("uri"));
        } else if ("com.lordatec.flynavi.hd.receiveCoupon".equals(action)) {
            activity.showCouponDialog((Uri) intent.getParcelableExtra("uri"));
        } else if ("com.lordatec.flynavi.hd.messageDetail".equals(action)) {
            // A message link: Home shows the message detail for the URI it is given as data.
            Intent home = new Intent(activity, HomeActivity.class);
            // If HomeActivity is already in the task, the activities above it are closed rather
            // than a new Home being stacked over them.
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.setData((Uri) intent.getParcelableExtra("uri"));
            activity.startActivity(home);
        }
    }
}
