/*
 * Dialog button handler holding an activity and a coupon Uri; any button it is attached to passes
 * that Uri to HomeActivity.startWithCoupon, and the button index is ignored.
 */
package com.lordatec.flynavi.hd;

import android.content.DialogInterface;
import android.net.Uri;

/**
 * 接受优惠券：打开主页显示券详情
 */
final class CouponConfirmListener implements DialogInterface.OnClickListener {

    final AbsActivity activity;

    final Uri uri;

    CouponConfirmListener(AbsActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HomeActivity.startWithCoupon(activity, uri);
    }
}
