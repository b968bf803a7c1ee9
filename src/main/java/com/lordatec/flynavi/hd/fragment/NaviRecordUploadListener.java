/*
 * Turns NaviRecordUploadTask progress into fragment UI. The total is remembered, and each record's
 * start updates the status text. The final result becomes a message for the fragment or, for two
 * error codes, a local broadcast.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.lordatec.flynavi.hd.R;

public final class NaviRecordUploadListener implements UploadListener {
	/**
	 * Set by onUploadTotal. It stays 0 when the task had no records, so a finish with 0 successes
	 * then matches and reports the all-uploaded message.
	 */
	int uploadCount;
	final NaviRecordFragment fragment;
	
	public NaviRecordUploadListener(NaviRecordFragment fragment) {
		this.fragment = fragment;
		this.uploadCount = 0;
	}

	@Override
	public final void onUploadStarted() {
		fragment.updateUploadMessage(fragment.getString(R.string.navi_record_uploading));
	}

	@Override
	public final void onUploadFinished(int successCount) {
		String message = null;
		// Negative values are error codes from the upload task
		if (successCount >= 0) {
			// Example: 5 records with 5 successes gives the all-uploaded message; 5 with 3 fills
			// the partial message with 5 and 3.
			if (uploadCount == successCount) {
				message = fragment.getString(R.string.navi_record_upload_result_all);
			} else {
				message = fragment.getString(R.string.navi_record_upload_result, 
						uploadCount, successCount);
			}
		} else if (successCount == -1) {
			message = fragment.getString(R.string.net_error_net);
		} else if (successCount == -3) {
			message = fragment.getString(R.string.navi_record_upload_service_error);
		} else if (successCount == -2) {
			// Session (-2) and password (-4) errors are sent as local broadcasts instead of shown.
			// The message then stays null when passed to the fragment.
			FragmentActivity activity = fragment.getActivity();
			Intent errorIntent = new Intent("com.lordatec.flynavi.hd.sessionError");
			LocalBroadcastManager.getInstance(activity).sendBroadcast(errorIntent);
		} else if (successCount == -4) {
			FragmentActivity activity = fragment.getActivity();
			Intent errorIntent = new Intent("com.lordatec.flynavi.hd.passwordError");
			LocalBroadcastManager.getInstance(activity).sendBroadcast(errorIntent);
		}
		
		fragment.onUploadFinished(message);
	}

	@Override
	public final void onUploadTotal(int total) {
		this.uploadCount = total;
		fragment.onUploadStart();		
	}

}
