/*
 * Broadcast receiver that calls the coupon detail fragment's onCountdownEnd on every broadcast it
 * gets, without checking the action. Which broadcasts trigger it therefore depends on how it is
 * registered.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CouponRefreshReceiver extends BroadcastReceiver {
    final CouponDetailFragment couponDetailFragment;

    CouponRefreshReceiver(CouponDetailFragment couponDetailFragment) {
        this.couponDetailFragment = couponDetailFragment;
    }

    @Override
    public final void onReceive(Context context, Intent receivedIntent) {
        couponDetailFragment.onCountdownEnd();
    }
}
