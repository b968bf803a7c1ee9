/*
 * Passes a tapped map marker's point to CarefreeActions.setCarefree, together with HomeActivity
 * and the fragment.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.hd.CarefreeActions;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.view.marker.MarkerData;
import com.lordatec.flynavi.view.widget.OverlayItemClickListener;

final class SearchResultPoiClickListener implements OverlayItemClickListener {
    final SearchResultFragment fragment;

    SearchResultPoiClickListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(MarkerData o) {
        // The marker's point must be a Poi for this cast, and the last argument is always 0.
        CarefreeActions.setCarefree((HomeActivity)fragment.getActivity(), fragment,
                (Poi)o.getPoint(), 0);
    }

}
