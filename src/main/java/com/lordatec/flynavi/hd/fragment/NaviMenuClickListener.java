/*
 * Sends taps on the navigation menu buttons to NaviFragment. The remain button toggles overview
 * mode, the road guide button shows the route guide, and the exit button opens the exit dialog.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.hd.R;

final class NaviMenuClickListener implements View.OnClickListener {

    final NaviFragment fragment;

    NaviMenuClickListener(NaviFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.naviMenuRemainButton:
                // The button's selected state stands for overview mode. This listener never
                // changes that state itself, so enterOverview and exitOverview determine it.
                if (fragment.remainButton.isSelected()) {
                    fragment.exitOverview();
                } else {
                    fragment.enterOverview();
                }
                break;
            case R.id.naviMenuRoadGuideButton:
                fragment.showRouteGuide();
                break;
            case R.id.naviMenuExitButton:
                fragment.showNaviDialog(
                        fragment.getString(R.string.navi_exit),
                        fragment.getString(R.string.navi_exit_message),
                        null,
                        null,
                        null,
                        null,
                        true);
                break;
        }
    }
}
