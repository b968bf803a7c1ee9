/*
 * Carries out the POI actions on the merchant detail page: share, search around, favourite and
 * navigation. Each action either calls a helper action class or dispatches an ActionEvent from the
 * home activity, with the fragment as source and the POI in a bundle.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.FlyShareActions;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.hd.RoutePlanActions;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.PoiCollect;
import com.lordatec.flynavi.view.widget.PoiActionListener;

final class MerchantDetailPoiListener implements PoiActionListener {
    final MerchantDetailFragment fragment;

    MerchantDetailPoiListener(MerchantDetailFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onShare(Poi poi) {
        FlyShareActions.openFlyShare((HomeActivity) this.fragment.getActivity(), this.fragment, poi, true);
    }

    @Override
    public final void onSearchAround(Poi poi) {
        HomeActivity localHomeActivity = (HomeActivity) this.fragment.getActivity();
        MerchantDetailFragment fragment = this.fragment;
        Bundle localBundle = new Bundle();
        // The POI goes under "poi_center" as the centre of the search around it.
        localBundle.putParcelable("poi_center", poi);
        localHomeActivity.dispatchEvent(new ActionEvent("action.seach.around.3", fragment, localBundle));
    }

    @Override
    public final void onFavorToggle(Poi poi) {
        // If this POI has no collect, the edit mask opens with the plain POI, unless the collect
        // store is full, in which case a limit toast appears. If a collect already exists, that
        // collect is passed instead, so the editor works on the existing entry.
        PoiCollect favorite = this.fragment.couponProvider.findCollect(poi);
        if (favorite == null) {
            if (!this.fragment.couponProvider.isFull()) {
                HomeActivity localHomeActivity = (HomeActivity) this.fragment.getActivity();
                MerchantDetailFragment fragment = this.fragment;
                Bundle localBundle = new Bundle();
                localBundle.putParcelable("poi", poi);
                localHomeActivity.dispatchEvent(new ActionEvent("action.poi.collect.edit.mask", fragment, localBundle));
            } else {
                ToastUtil.show((HomeActivity) this.fragment.getActivity(), R.string.poi_collect_add_limit);
            }
        } else {
            HomeActivity localHomeActivity = (HomeActivity) this.fragment.getActivity();
            MerchantDetailFragment fragment = this.fragment;
            Bundle localBundle = new Bundle();
            localBundle.putParcelable("poi", favorite);
            localHomeActivity.dispatchEvent(new ActionEvent("action.poi.collect.edit.mask", fragment, localBundle));
        }
    }

    @Override
    public final void onNavi(Poi poi) {
        // The route runs from the fragment's current-location POI to this POI as the only
        // destination.
        RoutePlanActions.openRoutePlan((HomeActivity) this.fragment.getActivity(), this.fragment, this.fragment.createMyLocationPoi(), new Poi[]{poi});
    }
}
