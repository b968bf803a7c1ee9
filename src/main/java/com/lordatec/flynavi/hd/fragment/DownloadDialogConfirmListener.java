/*
 * Dialog button handler that runs the Runnable supplied at construction, so the caller decides
 * what the button does.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class DownloadDialogConfirmListener implements OnClickListener {
	final OfflineMapDownloadFragment fragment;
	final Runnable callback;
	
	DownloadDialogConfirmListener(OfflineMapDownloadFragment fragment, Runnable callback) {
		this.fragment = fragment;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With a null callback the click does nothing.
		if (callback != null) {
			callback.run();
		}
	}
}
