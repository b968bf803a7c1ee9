/*
 * Refreshes the WeiluFragment's user info fragment on every broadcast this receiver gets, without
 * checking the action.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WeiluRefreshReceiver extends BroadcastReceiver {
	
	final WeiluFragment fragment;

	WeiluRefreshReceiver(WeiluFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.fragment.refreshUserInfoFragment();
	}

}
