/*
 * Poi event handler for search result details that stores the chosen Poi through the fragment's
 * record provider before the inherited route-from-here handling runs.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.view.marker.MarkerData;
import com.lordatec.flynavi.view.widget.PoiEventHandler;

final class SearchResultItemListener2 extends PoiEventHandler {
	final SearchResultFragment fragment2;

	public SearchResultItemListener2(SearchResultFragment fragment2,
			AbsHandleEventFragment fragment) {
		super(fragment);
		this.fragment2 = fragment2;
	}

	@Override
	public final void onRouteFromHere(MarkerData markerData) {
		// Saving runs first, so the record is written before the base class starts its route
		// handling.
		fragment2.recordProvider.savePoi((Poi) markerData.getPoint());
		super.onRouteFromHere(markerData);
	}
}
