/*
 * Builds a NavigationRoute from the given start and ends on the request thread and hands it to the
 * processor's NavigationSession.
 */
package com.lordatec.flynavi.processor;

import com.lordatec.flynavi.model.NavigationRoute;
import com.lordatec.flynavi.model.Poi;

class NaviProcessor$RequestRouteRunnable implements Runnable {
    final NaviProcessor processor;
    private Poi start;
    private Poi[] ends;

    public NaviProcessor$RequestRouteRunnable(NaviProcessor processor, Poi startPOI, Poi[] endPOI) {
        this.processor = processor;
        this.start = null;
        this.ends = null;
        this.start = startPOI;
        this.ends = endPOI;
    }

    @Override
    public void run() {
        NavigationRoute route;
        // The request is skipped when cancelRequestRoute interrupted the thread before this point.
        if (!Thread.currentThread().isInterrupted()) {
            route = new NavigationRoute(this.start, this.ends);
            processor.mRequestRouteProvider.setRoute(route);
        }
    }
}
