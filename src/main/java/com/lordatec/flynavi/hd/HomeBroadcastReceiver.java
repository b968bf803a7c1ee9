/*
 * Handles three sticky broadcasts for the home activity: an optional upgrade, a newly supported
 * traffic city, and an expired offline map. Each matching broadcast is removed from the sticky
 * store before it is handled, so it is not delivered again to later registrations. The two dialog
 * cases put a dialog on the activity's dialog queue and then call advance on it.
 */
package com.lordatec.flynavi.hd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordatec.flynavi.model.Area;
import com.lordatec.flynavi.model.UpgradeInfo;

final class HomeBroadcastReceiver extends BroadcastReceiver {
	final HomeActivity homeActivity;

	HomeBroadcastReceiver(HomeActivity activity) {
		this.homeActivity = activity;
	}

	/**
	 * The byte argument is ignored, and the receiver built here is the same as the one from the
	 * one-argument constructor.
	 */
	HomeBroadcastReceiver(HomeActivity activity, byte access) {
		this(activity);
	}

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
	    String action = intent.getAction();

	    if ("com.lordatec.upgrade.selectable".equals(action)) {
            // The broadcast is removed even when the dialog is suppressed for today or no upgrade
            // info is attached.
            context.removeStickyBroadcast(intent);
	        if (!homeActivity.settingsProvider.isUpgradeDialogShownToday()) {
                UpgradeInfo upgradeInfo = (UpgradeInfo) intent.getSerializableExtra("upgradeInfo");
                // A missing upgradeInfo extra ends handling without queuing anything.
                if (upgradeInfo != null) {
                	homeActivity.dialogQueue.enqueue(homeActivity.createUpgradeDialog(upgradeInfo));
                    homeActivity.dialogQueue.advance();
                }
            }
        } else if ("com.lordatec.traffic.city.support".equals(action)) {
            context.removeStickyBroadcast(intent);
            Area supportedArea = (Area) intent.getParcelableExtra("intent_area");
            if (supportedArea != null) {
                homeActivity.onCitySupported(supportedArea);
            }
        } else if ("com.lordatec.cross.expired".equals(action)) {
            context.removeStickyBroadcast(intent);
            if (homeActivity.settingsProvider.isOfflineMapCrossExpired()) {
            	homeActivity.dialogQueue.enqueue(homeActivity.createOfflineMapExpiredDialog());
            	homeActivity.dialogQueue.advance();
            }
        }
	}
}
