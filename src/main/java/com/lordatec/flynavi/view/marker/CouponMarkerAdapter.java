/*
 * Builds coupon marker data and its bottom detail view. Icon resources come from two resource
 * arrays loaded once in the constructor. An optional fixed selected index overrides each item's
 * own position when choosing icons. Clicks on the view's detail action go through
 * CouponClickHandler, but only when a fragment was given.
 */
package com.lordatec.flynavi.view.marker;

import android.content.Context;
import android.view.View;

import com.lordatec.flynavi.common.util.ResourceUtils;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.CouponPOI;
import com.lordatec.flynavi.model.RTGeoPoint;
import com.lordatec.flynavi.view.widget.BottomPoiDetailView;

public final class CouponMarkerAdapter extends MarkerAdapter {
    private Context context;
    private AbsHandleEventFragment fragment = null;
    private int[] normalIcons = null;
    private int[] selectedIcons = null;
    private int selectedIndex = -1;
    int category;

    public CouponMarkerAdapter(Context context, AbsHandleEventFragment action) {
        this.context = context;
        this.normalIcons = ResourceUtils.getResourceIds(context, R.array.poi_point_normal);
        this.selectedIcons = ResourceUtils.getResourceIds(context, R.array.poi_point_selected);
        this.fragment = action;
    }

    @Override
    public final View createView(MarkerData markerData) {
        // The view starts in its deselected state for this marker. Without a fragment it gets no
        // action listener, so detail taps do nothing.
        BottomPoiDetailView mapView = new BottomPoiDetailView(this.context);
        mapView.onItemDeselected(markerData);
        if (this.fragment != null) {
            mapView.setActionListener(new CouponClickHandler(this, this.fragment));
        }
        return mapView;
    }

    @Override
    public final MarkerData createMarkerData(int index, RTGeoPoint point) {
        CouponPOI couponPOI = (CouponPOI) point;
        MarkerData markerData = new MarkerData(1);
        markerData.setPoint(couponPOI);
        // A set selectedIndex replaces the item's position for both icons. Example: with
        // selectedIndex -1, index 3 and arrays of length 5, both icons use element 3. With
        // selectedIndex 2, every item uses element 2.
        if (this.selectedIndex != -1) {
            index = this.selectedIndex;
        }
        // Any index outside an array's bounds falls back to its element 0. For example, index 7
        // with length 5 picks element 0.
        int iconRes = index >= 0 && index < this.selectedIcons.length ? this.selectedIcons[index] : this.selectedIcons[0];
        markerData.setIconRes(iconRes);
        int selectedIconIndex = this.selectedIndex != -1 ? this.selectedIndex : index;
        markerData.setSelectedIconRes(selectedIconIndex >= 0 && selectedIconIndex < this.normalIcons.length ? this.normalIcons[selectedIconIndex] : this.normalIcons[0]);
        return markerData;
    }

    public final void setCategory(int i) {
        this.category = i;
    }

    public final void setSelectedIndex(int i) {
        this.selectedIndex = i;
    }
}
