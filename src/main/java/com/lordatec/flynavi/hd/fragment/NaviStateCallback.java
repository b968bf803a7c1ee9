/*
 * Moves NaviFragment's camera in response to map state events. onStart centres on the last known
 * location, if there is one, and always sends message 0x01 to the fragment's handler. onReset
 * removes any pending 0x01 message and chooses a follow mode. onStop shows the HUD.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.provider.LocationHelper;
import com.lordatec.flynavi.view.widget.MapStateCallback;

final class NaviStateCallback implements MapStateCallback {

    final NaviFragment fragment;

    NaviStateCallback(NaviFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // 默认定点到上次位置
        RTLocation rtLocation = LocationHelper
                .getInstance(fragment.getActivity()).getLocation(
                        true);
        if (rtLocation != null) {
            fragment.followLocation(rtLocation);
        }
        fragment.handler.sendEmptyMessage(0x01);

    }

    @Override
    public void onReset() {
        fragment.handler.removeMessages(0x01);
        // Overview mode always turns following off. Otherwise a paused camera keeps followMode as
        // it is, while a running camera flips it, so true becomes false. The fragment's followMode
        // is saved as the car-up status after setFollowMode runs.
        if (fragment.overviewMode) {
            fragment.setFollowMode(false, null);
        } else {
            boolean follow;
            if (fragment.cameraPaused) {
                follow = fragment.followMode;
            } else {
                follow = fragment.followMode ? false : true;
            }
            fragment.setFollowMode(follow, null);
            fragment.settingsStore.setNaviCarUpStatus(fragment.followMode);
        }
    }

    @Override
    public void onStop() {
        fragment.showHud();
    }
}
