/*
 * Receives route planning outcomes. Any state change is reported as an error: network text for
 * code 1 and a generic planning failure otherwise. When both routes arrive they are stored on
 * RoutePlanFragment statics and message 2 starts the handler's wait for ready before display. A
 * missing route is reported as a failure.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.provider.NavigationListener;

final class RoutePlanResultCallback implements NavigationListener {

    final RoutePlanFragment fragment;

    RoutePlanResultCallback(RoutePlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStateChanged(int errorCode) {
        if (errorCode == 1) {
            fragment.showError(R.string.net_error_net);
        } else {
            fragment.showError(R.string.route_plan_failed);
        }
    }

    @Override
    public final void onRouteChanged(NaviRoute naviRoute1, NaviRoute naviRoute2) {
        if (naviRoute1 != null && naviRoute2 != null) {
            // Stored before 2 is sent so that showRouteResult reads the new routes.
            RoutePlanFragment.setRoutePlans(naviRoute1, naviRoute2);
            fragment.planHandler.sendEmptyMessage(2);
        } else {
            fragment.showError(R.string.route_plan_failed);
        }
    }

}
