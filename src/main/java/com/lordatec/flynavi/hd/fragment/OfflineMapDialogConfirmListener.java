/*
 * Dialog button handler for the offline map fragment that runs the Runnable given at construction;
 * with a null Runnable the click does nothing.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class OfflineMapDialogConfirmListener implements OnClickListener {
	final OfflineMapFragment fragment;
	final Runnable callback;
	
	OfflineMapDialogConfirmListener(OfflineMapFragment fragment, Runnable callback) {
		this.fragment = fragment;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (callback != null) {
			callback.run();
		}
	}
}
