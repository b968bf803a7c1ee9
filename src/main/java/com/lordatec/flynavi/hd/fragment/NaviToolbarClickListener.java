/*
 * Handles taps on the quicken view, the traffic board and the adjust-road-tag button by view id.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.hd.R;

final class NaviToolbarClickListener implements View.OnClickListener {

    final NaviFragment fragment;

    NaviToolbarClickListener(NaviFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.naviQuickenView:
                // A showing help tip is hidden and marked as shown first. The TMC bar action then
                // runs only while navigating with no request in flight, so a tap during a request
                // does nothing more.
                if (fragment.quickenView.isHelpTipShowing()) {
                    fragment.quickenView.hideHelpTip();
                    fragment.settingsStore.markQuickenTipShown();
                }
                if (!fragment.naviProcessor
                        .isRequsting() && fragment.naviProcessor.isInNavi()) {
                    fragment.onTmcBarClick();
                }
                break;
            case R.id.naviTrafficBoardView:
                fragment.trafficBoardView.hide();
                break;
            case R.id.btnAdjustRoadTag:
                fragment.showRoadTypeView();
                break;
        }
    }
}
