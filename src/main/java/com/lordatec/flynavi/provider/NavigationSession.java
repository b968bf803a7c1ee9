/*
 * Wraps the shared TbtNavigator for one navigation. The constructor registers a
 * NavigationEventListener, and setRoute submits a route request; the listener then fills
 * routeReady, startNode and endNode and calls back. Set the listener before setRoute, because
 * route events that arrive while it is null are neither forwarded nor stored. Call stop to
 * unregister.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.NavigationRoute;
import com.lordatec.flynavi.navi.tbt.TbtListenerAdapter;
import com.lordatec.flynavi.navi.tbt.TbtNavigator;

public final class NavigationSession {
    NavigationListener listener = null;
    NavigationCallback finishCallback = null;
    private TbtNavigator navigationManager = null;
    private TbtListenerAdapter navigationListener = null;
    NavigationRoute routeInfo = null;
    boolean routeReady = false;
    NaviRoute startNode = null;
    NaviRoute endNode = null;

    public NavigationSession(Context context) {
        // Passing the application context keeps the shared navigator from holding a shorter-lived
        // context.
        this.navigationManager = TbtNavigator.getInstance(context.getApplicationContext());
        this.navigationListener = new NavigationEventListener(this);
        this.navigationManager.addListener(this.navigationListener);
    }

    public final void stop() {
        this.finishCallback = null;
        this.listener = null;
        this.navigationManager.removeListener(this.navigationListener);
        this.routeReady = false;
    }

    public final void setRoute(NavigationRoute route) {
        this.routeInfo = route;
        // Clear the flag before submitting, so onFinished ignores the previous route until the new
        // one is reported.
        this.routeReady = false;
        this.navigationManager.submitRouteRequest(this.routeInfo);
    }

    public final void setListener(NavigationListener lis) {
        this.listener = lis;
    }

    public final void setFinishCallback(NavigationCallback finishCb) {
        this.finishCallback = finishCb;
    }
}
