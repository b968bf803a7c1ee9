/*
 * Each click starts a new CouponFetchTask for the fragment's current coupon, wrapped in a
 * one-element Coupon array because the task reads only the first element, with coupon_get_loading
 * as its loading text.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Coupon;

/**
 * 再领一张劵按钮监听器
 * 
 */
final class ReGetCouponClickListener implements View.OnClickListener {

    /**
     * @param fragment
     *            重新获取优惠券UI
     */
    ReGetCouponClickListener(ReGetCouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View paramView) {
        new CouponFetchTask(fragment, fragment.getActivity(), fragment
                .getString(R.string.coupon_get_loading)).execute(new Coupon[] { fragment.coupon });
    }
    
    final ReGetCouponFragment fragment;
}
