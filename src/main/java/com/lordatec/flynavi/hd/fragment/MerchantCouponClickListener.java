/*
 * Each instance is bound to one coupon. A tap opens that coupon's welfare detail page with its id,
 * its name, the fragment's POI city and CouponMerchantType.NoMarchent.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.hd.DetailActions;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.model.Coupon;

final class MerchantCouponClickListener implements View.OnClickListener {
    final MerchantDetailFragment fragment;
    final Coupon coupon;

    MerchantCouponClickListener(MerchantDetailFragment fragment2, Coupon coupon2) {
        this.fragment = fragment2;
        this.coupon = coupon2;
    }

    @Override
    public final void onClick(View v) {
        DetailActions.openWelfareCouponDetail((HomeActivity) this.fragment.getActivity(), this.fragment, CouponDetailFragment.newCouponArguments(this.coupon.getId(), this.fragment.poiCity, CouponMerchantType.NoMarchent, this.coupon.getName()), true, false);
    }
}
