/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the fragment takes no
 * part in the click.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class DialogDismissListener implements OnClickListener {
	final OfflineMapFragment fragment;
	
	DialogDismissListener(OfflineMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
