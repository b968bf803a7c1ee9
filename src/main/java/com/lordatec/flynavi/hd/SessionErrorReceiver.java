/*
 * Receiver that turns two account-error broadcasts into dialogs on the home activity, one for a
 * changed password and one for an invalid session.
 */
package com.lordatec.flynavi.hd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SessionErrorReceiver extends BroadcastReceiver {

	final HomeActivity homeActivity;

	SessionErrorReceiver(HomeActivity activity) {
		
		this.homeActivity = activity;
	}

	/**
	 * The byte argument is ignored.
	 */
	SessionErrorReceiver(HomeActivity activity, byte access) {
		this(activity);
	}

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

        // Actions are matched exactly, and any other action leaves the activity untouched.
        if (action.equals("com.lordatec.flynavi.hd.passwordError")) {
            homeActivity.showPasswordModifiedDialog();
        } else if (action.equals("com.lordatec.flynavi.hd.sessionError")) {
            homeActivity.showInvalidSessionDialog();
        }
	}
}
