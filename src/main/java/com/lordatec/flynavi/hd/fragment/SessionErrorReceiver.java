/*
 * Receiver on the personal detail screen that, on the session error broadcast, dispatches a back
 * action event with the fragment as source.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;

/**
 * Goes back on the sessionError broadcast that NaviRecordUploadListener sends. activity
 * must be a HomeActivity.
 */
final class SessionErrorReceiver extends BroadcastReceiver {
	final PersonalDetailFragment fragment;

	SessionErrorReceiver(PersonalDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The action is dereferenced directly, so the intent must carry one; any other action is
		// ignored.
		if (action.equals("com.lordatec.flynavi.hd.sessionError")) {
			// Reads the fragment's activity field rather than calling getActivity().
			HomeActivity activity = (HomeActivity) fragment.activity;
			activity.dispatchEvent(new ActionEvent("action.back", fragment, null));
		}
	}
}
