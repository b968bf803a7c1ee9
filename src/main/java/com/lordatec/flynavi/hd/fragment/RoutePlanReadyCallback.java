/*
 * Forwards the navigation engine's finished notification to the fragment's planHandler as message
 * 5. RoutePlanHandler treats that as the ready signal or, once ready, as a refresh trigger.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.provider.NavigationCallback;

final class RoutePlanReadyCallback implements NavigationCallback {

    final RoutePlanFragment fragment;

    RoutePlanReadyCallback(RoutePlanFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onFinished() {
        fragment.planHandler.sendEmptyMessage(5);
    }
}
