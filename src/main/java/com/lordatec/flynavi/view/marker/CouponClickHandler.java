/*
 * Handles the detail action on a coupon marker's view by dispatching a merchant-detail event to
 * the home activity, carrying the marker's POI and the adapter's category.
 */
package com.lordatec.flynavi.view.marker;

import android.os.Bundle;

import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.fragment.MerchantDetailFragment;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.view.widget.PoiEventHandler;

final class CouponClickHandler extends PoiEventHandler {
    private AbsHandleEventFragment fragment = null;
    final CouponMarkerAdapter outer;

    public CouponClickHandler(CouponMarkerAdapter a, AbsHandleEventFragment action) {
        super(action);
        outer = a;
        fragment = action;
    }

    @Override
    public final void onViewDetail(MarkerData markerData) {
        // The cast requires the fragment to be attached to a HomeActivity. Category is read from
        // the adapter at click time, so a later setCategory still applies.
        HomeActivity home = (HomeActivity) fragment.getActivity();
        AbsHandleEventFragment handler = fragment;
        Bundle bundle = MerchantDetailFragment.createArgumentsWithCity((Poi) markerData.getPoint(), outer.category);
        home.dispatchEvent(new ActionEvent("action.welfare.merchant.detail", handler, bundle));
    }
}
