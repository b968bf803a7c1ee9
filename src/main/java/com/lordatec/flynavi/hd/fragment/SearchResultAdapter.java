/*
 * Marker adapter for the search result screen that builds a MarkerData for each result point and
 * the bottom view shown for a marker. Icon resources come from two typed-array lists loaded once
 * in the constructor and picked by the result's index. The bottom view depends on the marker type.
 * Type 1 gets a detail view whose actions go through SearchResultItemListener2. Type 5 gets a
 * confirm view wired to the fragment's page switch listener.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lordatec.flynavi.common.util.ResourceUtils;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RTGeoPoint;
import com.lordatec.flynavi.view.marker.MarkerAdapter;
import com.lordatec.flynavi.view.marker.MarkerData;
import com.lordatec.flynavi.view.widget.BottomPoiConfirmView;
import com.lordatec.flynavi.view.widget.BottomPoiDetailView;

final class SearchResultAdapter extends MarkerAdapter {
	final SearchResultFragment fragment;
	/**
	 * Resource ids read from typed arrays; createMarkerData indexes into them, so an index must
	 * stay below the array length.
	 */
	private int[] normalPointColors;
	private int[] selectedPointColors;

	public SearchResultAdapter(SearchResultFragment fragment2, Context context) {
		fragment = fragment2;
		normalPointColors = ResourceUtils.getResourceIds(context,
				R.array.poi_point_normal);
		selectedPointColors = ResourceUtils.getResourceIds(context,
				R.array.poi_point_selected);
	}

	@Override
	protected final View createView(MarkerData markerData) {
		// Stays null for marker types other than 1 and 5, so callers get no view for those
		// markers.
		LinearLayout poiConfirmView = null;
		if (1 == markerData.getType()) {
			BottomPoiDetailView detailView = new BottomPoiDetailView(
					fragment.getActivity());
			poiConfirmView = detailView;
			detailView.onItemDeselected(markerData);
			detailView.setActionListener(new SearchResultItemListener2(fragment,
					fragment));
		} else if (5 == markerData.getType()) {
			BottomPoiConfirmView poiConfirmView2 = new BottomPoiConfirmView(
					fragment.getActivity());
			poiConfirmView = poiConfirmView2;
			poiConfirmView2.setMarkerData(markerData);
			poiConfirmView2
					.setItemClickListener(fragment.pageSwitchListener);
		}
		return poiConfirmView;
	}

	@Override
	public final MarkerData createMarkerData(int index, RTGeoPoint geoPoint) {
		// The cast requires every point handed to this adapter to be a Poi.
		Poi poi = (Poi) geoPoint;
		MarkerData markerData = new MarkerData(
				((HomeActivity) fragment.getActivity()).getAreaMode());
		markerData.setPoint(poi);
		// The index picks the entry in both arrays; for index 2 both icons come from entry 2, and
		// an index past the array length throws ArrayIndexOutOfBoundsException.
		markerData.setIconRes(selectedPointColors[index]);
		markerData.setSelectedIconRes(normalPointColors[index]);
		return markerData;
	}
}
