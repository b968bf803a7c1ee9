/*
 * Turns navigation callbacks into simulated clicks on NaviFragment views. Start clicks the TMC bar
 * layout, stop clicks the quicken view and refresh clicks the remaining-time view. A route change
 * hides the HUD if it is shown.
 */
package com.lordatec.flynavi.hd.fragment;

final class NaviControlBridge implements NaviCallbacks {

    final NaviFragment fragment;

    NaviControlBridge(NaviFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNaviStart() {
        fragment.tmcBarLayout.performClick();
    }

    @Override
    public void onNaviStop() {
        fragment.quickenView.performClick();
    }

    @Override
    public void onRouteChange() {
        fragment.hideHudIfShown();
    }

    @Override
    public void onRefresh() {
        fragment.remainTimeView.performClick();
    }
}
