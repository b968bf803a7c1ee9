/*
 * Supplies the coupon id straight from the fragment's current Coupon object, with no parsing; that
 * coupon must be non-null when this is called.
 */
package com.lordatec.flynavi.hd.fragment;

final class CouponTitleSource implements CouponIdSource {
    final CouponDetailFragment couponDetailFragment;

    CouponTitleSource(CouponDetailFragment couponDetailFragment) {
        this.couponDetailFragment = couponDetailFragment;
    }

    @Override
    public final String getCouponId() {
        String couponId = this.couponDetailFragment.coupon.getId();
        return couponId;
    }
}
