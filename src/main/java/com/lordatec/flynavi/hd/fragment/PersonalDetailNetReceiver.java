/*
 * Broadcast receiver for the personal detail screen. Without a user account it leaves the screen;
 * otherwise it refreshes the user information.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PersonalDetailNetReceiver extends BroadcastReceiver {
	final PersonalDetailFragment fragment;

	PersonalDetailNetReceiver(PersonalDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The intent itself is not inspected, so every broadcast this receiver gets takes this
		// path.
		if (!fragment.accountManager.hasUserAccount()) {
			fragment.goBack();
		} else {
			fragment.refreshUserInfo();
		}
	}
}
