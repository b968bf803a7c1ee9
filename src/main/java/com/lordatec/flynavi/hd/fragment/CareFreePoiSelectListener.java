/*
 * Map overlay click handler that takes the tapped marker's point as a Poi and hands it, with the
 * owning fragment, to SetCareFreeFragment.showPoi.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.view.marker.MarkerData;
import com.lordatec.flynavi.view.widget.OverlayItemClickListener;

final class CareFreePoiSelectListener implements
		OverlayItemClickListener {
	final SetCareFreeFragment fragment;

	CareFreePoiSelectListener(SetCareFreeFragment fragment2) {
		fragment = fragment2;
	}

	@Override
	public final void onItemClick(MarkerData markerData) {
		// The cast requires every marker on this overlay to carry a Poi; any other point type
		// throws ClassCastException.
		SetCareFreeFragment.showPoi(fragment,
				(Poi) markerData.getPoint());
	}
}
