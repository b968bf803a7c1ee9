/*
 * On any dialog button it is set on, asks the re-get coupon fragment to post a retry through
 * postRetry.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

final class ReGetCouponDialogListener implements DialogInterface.OnClickListener {
	ReGetCouponDialogListener(ReGetCouponFragment paramReGetCouponFragment) {
		fragment = paramReGetCouponFragment;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        fragment.postRetry();
	}
	
	final ReGetCouponFragment fragment;
}
