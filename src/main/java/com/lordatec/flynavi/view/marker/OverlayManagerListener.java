/*
 * Notified by MapOverlayManager when an overlay's marker becomes selected and when the whole view
 * is dismissed.
 */
package com.lordatec.flynavi.view.marker;

public interface OverlayManagerListener {
    void onDismissed();

    void onOverlaySelected(MarkerOverlay markerOverlay);
}
