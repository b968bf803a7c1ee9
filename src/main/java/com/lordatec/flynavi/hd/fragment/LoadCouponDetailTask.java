/*
 * Loads one coupon merchant's details in the background, then shows either the details or a reload
 * panel with an error. The worker stores the fetched POI on the fragment and returns a status
 * code: 1 for success, 2 for a service error, 3 for a network error. onSuccess turns that code
 * into the matching UI. The loading message string also serves as the cache key, and cleanup
 * dispatches "action.back" from the fragment.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.CouponPOI;
import com.lordatec.flynavi.provider.CouponApi;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

final class LoadCouponDetailTask extends LoadingTask {
    final MerchantDetailFragment fragment;

    public LoadCouponDetailTask(MerchantDetailFragment fragment2, Activity activity) {
        super(activity);
        this.fragment = fragment2;
        setCacheKey(fragment2.getString(R.string.coupon_poi_detail_loading));
    }

    /**
     * Only params[0] is fetched, and the result is written to fragment.poi before onSuccess reads
     * it. The CodedException catch comes first, so those errors give 2, while any other
     * FlynaviException gives 3.
     */
    private Integer loadCouponDetail(CouponPOI... params) {
        CouponApi api = new CouponApi(this.fragment.getActivity());
        try {
            this.fragment.poi = api.fetchCouponPoi(params[0]);
            return 1;
        } catch (CodedException e) {
            e.printStackTrace();
            return 2;
        } catch (FlynaviException e2) {
            e2.printStackTrace();
            return 3;
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        return loadCouponDetail((CouponPOI[]) params);
    }

    @Override
    public final void onSuccess(Object result) {
        switch (((Integer) result).intValue()) {
            case 1:
                this.fragment.showPoiInfo();
                this.fragment.showCouponDetail();
                // 0 is View.VISIBLE; the scroll view appears only after both the POI info and the
                // coupon section are filled.
                this.fragment.scrollView.setVisibility(0);
                return;
            case 2:
                this.fragment.reloadLayout.setVisibility(0);
                this.fragment.reloadMessageText.setText(R.string.coupon_poi_detail_service_error);
                ToastUtil.show(this.fragment.getActivity(), R.string.coupon_poi_detail_service_error);
                return;
            case 3:
                this.fragment.reloadLayout.setVisibility(0);
                this.fragment.reloadMessageText.setText(R.string.coupon_poi_detail_net_error);
                ToastUtil.show(this.fragment.getActivity(), R.string.coupon_poi_detail_net_error);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onEmpty() {
    }

    @Override
    public final void cleanup() {
        super.cleanup();
        HomeActivity localHomeActivity = (HomeActivity) this.fragment.getActivity();
        MerchantDetailFragment fragment = this.fragment;
        localHomeActivity.dispatchEvent(new ActionEvent("action.back", fragment, null));
    }

    @Override
    protected final boolean useCache() {
        return true;
    }
}
