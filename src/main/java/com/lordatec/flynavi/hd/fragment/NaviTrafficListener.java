/*
 * Speaks a traffic event when its marker is selected. The selected item's data is cast to
 * TrafficEventPOI, and its sound text is played at once by the navi processor. A dismissal does
 * nothing.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.model.TrafficEventPOI;
import com.lordatec.flynavi.view.marker.MarkerOverlay;
import com.lordatec.flynavi.view.marker.OverlayManagerListener;

final class NaviTrafficListener implements OverlayManagerListener {

    final NaviFragment fragment;

    NaviTrafficListener(NaviFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onOverlaySelected(MarkerOverlay overlay) {
        fragment.naviProcessor.playSoundStrNow(((TrafficEventPOI)
                overlay.getSelected().getData()).getSoundText());
    }
}
