/*
 * Dialog button handler whose click does nothing, for a button on the offline map download screen
 * that needs a listener but no action.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class DownloadDialogNoOpListener implements OnClickListener {
	final OfflineMapDownloadFragment fragment;
	
	DownloadDialogNoOpListener(OfflineMapDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
