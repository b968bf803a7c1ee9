package com.lordatec.flynavi.view.widget;

import com.lordatec.flynavi.view.marker.MarkerData;

/**
 * Receives selection and deselection of overlay items; BottomAnimationViewAdapter drives both
 * calls.
 */
public interface OverlayItemSelectionListener {
    void onItemSelected(MarkerData markerData);
    void onItemDeselected(MarkerData markerData);
}
