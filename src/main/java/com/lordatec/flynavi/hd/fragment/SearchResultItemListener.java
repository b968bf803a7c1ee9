/*
 * Keeps the map and the list in step when a result row is tapped. It dispatches
 * "action.list.change" with the tapped POI, refreshes the map marker for that position, then
 * records the row as selected.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.view.widget.adapter.OnPoiClickListener;

final class SearchResultItemListener implements OnPoiClickListener {
    final SearchResultFragment fragment;

    SearchResultItemListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPoiClick(int position, Poi poi) {
        // Tapping the row that is already selected does nothing, so no duplicate event or marker
        // refresh is sent.
        if (position != fragment.resultAdapter.getSelectedPosition()) {
            HomeActivity activity = (HomeActivity)fragment.getActivity();
            Bundle bundle = new Bundle();
            bundle.putParcelable("poi", poi);
            activity.dispatchEvent(new ActionEvent(
                    "action.list.change", fragment, bundle));
            fragment.poiLayer.refreshMarker(position);
            fragment.resultAdapter.setSelectedPosition(position);
        }
    }

}
