/*
 * Overlay click handler that takes the tapped marker's point as a Poi and passes it to
 * CarefreeActions.setCarefree, along with the host HomeActivity, the owning fragment and a final
 * argument of 0.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.hd.CarefreeActions;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.view.marker.MarkerData;
import com.lordatec.flynavi.view.widget.OverlayItemClickListener;

final class SearchTextPoiClickListener implements OverlayItemClickListener {
	final SearchTextFragment fragment;

	SearchTextPoiClickListener(SearchTextFragment fragment2) {
		fragment = fragment2;
	}

	@Override
	public final void onItemClick(MarkerData markerData) {
		CarefreeActions.setCarefree(
				(HomeActivity) fragment
						.getActivity(), fragment,
				(Poi) markerData.getPoint(), 0);
	}
}
