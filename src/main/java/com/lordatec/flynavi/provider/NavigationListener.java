/*
 * Receives a session's simplified state codes and its start and end routes.
 */
package com.lordatec.flynavi.provider;

import com.lordatec.flynavi.model.NaviRoute;

public interface NavigationListener {

    void onStateChanged(final int state);

    void onRouteChanged(final NaviRoute startNode, final NaviRoute endNode);
}
