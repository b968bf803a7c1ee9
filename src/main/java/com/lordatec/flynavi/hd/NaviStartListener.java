/*
 * Dialog button handler that starts navigation again from the stored TimedFlag: its start POI
 * becomes the start and its end POI the only element of the destination array given to
 * NaviActivity.startNavi, along with the fixed arguments 4 and null.
 */
package com.lordatec.flynavi.hd;

import android.content.DialogInterface;

import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.TimedFlag;

/**
 * 恢复上次中断的导航
 */
final class NaviStartListener implements DialogInterface.OnClickListener {

    final HomeActivity homeActivity;

    final TimedFlag route;

    NaviStartListener(HomeActivity activity, TimedFlag route) {
        this.homeActivity = activity;
        this.route = route;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NaviActivity.startNavi(homeActivity, route.getStartPoi(), new Poi[]{route.getEndPoi()}, 4, null);
    }
}
