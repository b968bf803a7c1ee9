/*
 * Translates navigator events for one NavigationSession by writing into its package-private
 * fields. A route change marks the session's route ready; when both a route and a listener are
 * set, it also stores the start and end routes and forwards them. State changes are reduced to 1
 * or 0 before being forwarded. Finishing calls the session's finish callback only after a route
 * has arrived.
 */
package com.lordatec.flynavi.provider;

import com.lordatec.flynavi.common.util.RouteSummaryBuilder;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.TrafficSummary;
import com.lordatec.flynavi.navi.tbt.TbtListenerAdapter;

import java.util.HashMap;
import java.util.Map;

final class NavigationEventListener extends TbtListenerAdapter {
    final NavigationSession owner;

    NavigationEventListener(NavigationSession s) {
        this.owner = s;
    }

    @Override
    public final void onStateChanged(int state) {
        super.onStateChanged(state);

        if (owner.listener != null) {
            // Only navigator state 1 passes through as 1; any other state, for example 3, is
            // reported as 0.
            int outerState = 0;
            switch (state) {
            case 1:
                outerState = 1;
                break;
            }
            owner.listener.onStateChanged(outerState);
        }
    }

    @Override
    public final void onLocationChanged(RTLocation loc) {
        super.onLocationChanged(loc);
    }

    @Override
    public final void onRouteChanged(NaviRoute startNode, NaviRoute endNode) {
        // Set even when no listener is attached, so a later onFinished can still fire the finish
        // callback.
        owner.routeReady = true;

        if (owner.routeInfo != null && owner.listener != null) {
            owner.startNode = startNode;
            owner.endNode = endNode;
            owner.listener.onRouteChanged(startNode, endNode);
        }
    }

    @Override
    public final void onFinished() {
        super.onFinished();

        // All three checks are needed: stop clears the callback and setRoute resets routeReady, so
        // the callback fires only for a route reported since the last setRoute.
        if (owner.finishCallback != null && owner.routeInfo != null && owner.routeReady) {
            // key 4 holds the start summary, key 0 the end summary
            final Map<Integer, TrafficSummary> summaryMap = 
                new HashMap<Integer, TrafficSummary>();

            if (owner.routeInfo.getRouteType() == 5) {
                final TrafficSummary startSum = RouteSummaryBuilder.summarize(owner.startNode);
                summaryMap.put(4, startSum);

                final TrafficSummary endSum = RouteSummaryBuilder.summarize(owner.endNode);
                summaryMap.put(0, endSum);

            } else if (owner.routeInfo.getRouteType() == 4) {
                final TrafficSummary startSum = RouteSummaryBuilder.summarize(owner.startNode);
                summaryMap.put(4, startSum);

            } else if (owner.routeInfo.getRouteType() == 0) {
                final TrafficSummary endSum = RouteSummaryBuilder.summarize(owner.endNode);
                summaryMap.put(0, endSum);
            }

            final NavigationCallback callback = owner.finishCallback;
            owner.routeInfo.getRouteType();
            callback.onFinished();
        }
    }
}
