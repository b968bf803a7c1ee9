/*
 * A dialog button handler that does nothing, for buttons that should only close the dialog.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

// 啥事都不干
final class RecordNoopClickListener implements
		DialogInterface.OnClickListener {

	final NaviRecordFragment fragment;
	
	RecordNoopClickListener(NaviRecordFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 啥事都不干
	}
	
}
