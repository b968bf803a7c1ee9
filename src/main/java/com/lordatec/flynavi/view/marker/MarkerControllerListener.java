/*
 * Callbacks from MarkerController, in order of use: a marker is shown, its data is updated,
 * possibly after a lookup, and it is later dismissed.
 */
package com.lordatec.flynavi.view.marker;

import com.lordatec.flynavi.view.widget.OverlayItemSelectionListener;

public interface MarkerControllerListener {
    void onDismiss();

    void onMarkerShown(MarkerData markerData, OverlayItemSelectionListener overlayItemSelectionListener);

    void onMarkerUpdated(MarkerData markerData, OverlayItemSelectionListener overlayItemSelectionListener);
}
