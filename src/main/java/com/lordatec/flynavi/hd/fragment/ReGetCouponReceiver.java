/*
 * Closes the re-get coupon screen when a broadcast arrives: any received intent dispatches an
 * action.back event through HomeActivity, so the fragment must be attached to a HomeActivity at
 * that moment.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;

final class ReGetCouponReceiver extends BroadcastReceiver {
	ReGetCouponReceiver(ReGetCouponFragment paramReGetCouponFragment) {
		fragment = paramReGetCouponFragment;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
        ((HomeActivity) fragment.getActivity())
                .dispatchEvent(new ActionEvent("action.back", fragment, null));
	}
	
	final ReGetCouponFragment fragment;
}
