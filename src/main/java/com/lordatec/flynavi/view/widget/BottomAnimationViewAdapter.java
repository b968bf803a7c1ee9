/*
 * Bridges marker and overlay events to a BottomAnimationView. A shown marker is reported to its
 * selection listener, and if that listener is also a View it is slid in as the bottom panel. An
 * updated marker is deselected, both dismiss callbacks hide the panel, and a selected overlay
 * shows its own view.
 */
package com.lordatec.flynavi.view.widget;

import android.view.View;

import com.lordatec.flynavi.view.marker.MarkerControllerListener;
import com.lordatec.flynavi.view.marker.MarkerData;
import com.lordatec.flynavi.view.marker.MarkerOverlay;
import com.lordatec.flynavi.view.marker.OverlayManagerListener;

public final class BottomAnimationViewAdapter implements MarkerControllerListener, OverlayManagerListener {

	private BottomAnimationView view;

	public BottomAnimationViewAdapter(BottomAnimationView view) {
		this.view = view;
	}
	
	@Override
    public final void onMarkerShown(MarkerData markerData, OverlayItemSelectionListener selectionNotifier) {
    	if (selectionNotifier != null) {
    		selectionNotifier.onItemSelected(markerData);
    		// Selection is always reported to a non-null listener. Only a listener that is also a
    		// View can be displayed, so other listeners get the callback with no panel change.
    		if (selectionNotifier instanceof View) {
    			view.show((View) selectionNotifier);
    		}
    	}
    }
    
    @Override
    public final void onMarkerUpdated(MarkerData oldMarkerData, OverlayItemSelectionListener selectionNotifier) {
		if (selectionNotifier != null) {
			selectionNotifier.onItemDeselected(oldMarkerData);
		}
    }
    
    @Override
    public final void onDismiss() {
    	view.hide();
    }

	@Override
	public final void onDismissed() {
		view.hide();
	}

	@Override
	public final void onOverlaySelected(MarkerOverlay overlay) {
        View overlayView = overlay.getView();
        view.show(overlayView);
	}

}
