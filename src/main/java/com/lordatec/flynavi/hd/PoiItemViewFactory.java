/*
 * Marker adapter for the home activity. It turns each point into marker data styled from the
 * activity's point style and icon fields. It also builds a bottom panel view for a marker based on
 * its type. Type 1 markers get a detail panel wired to the side widget, and type 5 markers get a
 * confirm panel wired to the floating widget.
 */
package com.lordatec.flynavi.hd;

import android.view.View;

import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RTGeoPoint;
import com.lordatec.flynavi.view.marker.MarkerAdapter;
import com.lordatec.flynavi.view.marker.MarkerData;
import com.lordatec.flynavi.view.widget.BottomPoiConfirmView;
import com.lordatec.flynavi.view.widget.BottomPoiDetailView;

final class PoiItemViewFactory extends MarkerAdapter {
    final HomeActivity homeActivity;

    PoiItemViewFactory(HomeActivity activity) {
        this.homeActivity = activity;
    }

    /**
     * The byte argument is ignored.
     */
    PoiItemViewFactory(HomeActivity activity, byte access) {
        this(activity);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.lordatec.flynavi.view.marker.MarkerAdapter#createView(com.lordatec.flynavi
     * .view.marker.MarkerData)
     */
    @Override
    protected final View createView(MarkerData markerData) {
        View view = null;

        if(1 == markerData.getType()) {
            BottomPoiDetailView pdv = new BottomPoiDetailView(homeActivity);
            pdv.onItemDeselected(markerData);
            pdv.setActionListener(homeActivity.sideWidget);
            view = pdv;
        } else if(5 == markerData.getType()) {
            BottomPoiConfirmView pcv = new BottomPoiConfirmView(homeActivity);
            pcv.onItemDeselected(markerData);
            pcv.setItemClickListener(homeActivity.floatingWidget);
            view = pcv;
        }
        // Any marker type other than 1 or 5 produces a null view.
        return view;
    }

    /*
     * (non-Javadoc)
     * @see com.lordatec.flynavi.view.marker.MarkerAdapter#createMarkerData(int,
     * com.lordatec.flynavi.model.RTGeoPoint)
     */
    @Override
    public final MarkerData createMarkerData(int id, RTGeoPoint point) {
        // Because of this cast, every point passed to createMarkerData must be a Poi.
        Poi item = (Poi) point;
        MarkerData md = new MarkerData(homeActivity.pointStyle);
        md.setPoint(item);
        md.setIconRes(homeActivity.selectedIconRes);
        md.setSelectedIconRes(homeActivity.normalIconRes);
        return md;
    }
}
