/*
 * When the upload progress dialog is cancelled, the record fragment's upload is cancelled too.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

final class RecordCancelListener implements DialogInterface.OnCancelListener {

	final NaviRecordFragment fragment;
	
	RecordCancelListener(NaviRecordFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		fragment.cancelUpload();
	}
	
}
