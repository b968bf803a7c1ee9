/*
 * Supplies a coupon id taken from the fragment's uri. The uri is resolved through its redirect
 * location, the redirect's query parameters are parsed, and the couPonsId value is returned.
 */
package com.lordatec.flynavi.hd.fragment;

import android.net.Uri;

import com.lordatec.flynavi.common.util.UrlUtil;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.provider.CouponApi;

final class CouponIdSource2 implements CouponIdSource {
    final CouponDetailFragment couponDetailFragment;

    CouponIdSource2(CouponDetailFragment couponDetailFragment) {
        this.couponDetailFragment = couponDetailFragment;
    }

    @Override
    public final String getCouponId() throws FlynaviException {
        CouponApi couponApi = this.couponDetailFragment.dataProvider;
        Uri uri = this.couponDetailFragment.uri;
        String couponId = null;
        if (uri != null) {
            couponId = UrlUtil.parseUrlParams(UrlUtil.getRedirectLocation(uri.toString())).getString("couPonsId");
        }

        // A null uri and a missing couPonsId parameter both end in a FlynaviException, so callers
        // never receive null.
        if (couponId == null) {
            throw new FlynaviException();
        }

        return couponId;
    }
}
