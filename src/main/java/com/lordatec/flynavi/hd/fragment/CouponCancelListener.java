/*
 * Dialog button handler that restarts the coupon detail fragment's countdown by calling
 * startCountdown; it does not dismiss the dialog itself.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

final class CouponCancelListener implements DialogInterface.OnClickListener {
    final CouponDetailFragment couponDetailFragment;

    CouponCancelListener(CouponDetailFragment couponDetailFragment) {
        this.couponDetailFragment = couponDetailFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        couponDetailFragment.startCountdown();
    }
}
