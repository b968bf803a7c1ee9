/*
 * Reloads the fragment's traffic messages on every broadcast it receives, whatever the intent
 * holds.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Event Handler
final class NaviBroadcastReceiver extends BroadcastReceiver {

	final NaviFragment fragment;
	
	NaviBroadcastReceiver(NaviFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The context and intent are not read.
		fragment.reloadTrafficMessages();
	}
	
}
