package com.lordatec.flynavi.view.widget;

import com.lordatec.flynavi.view.marker.MarkerData;

/**
 * Notified with the MarkerData of an overlay item that was clicked.
 */
public interface OverlayItemClickListener {
	void onItemClick(MarkerData item);
}
