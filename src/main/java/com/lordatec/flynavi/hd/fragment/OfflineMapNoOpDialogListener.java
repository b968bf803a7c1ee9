/*
 * Dialog button handler whose click does nothing, for an offline map dialog button that needs a
 * listener but no action.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class OfflineMapNoOpDialogListener implements OnClickListener {
	final OfflineMapFragment fragment;
	
	OfflineMapNoOpDialogListener(OfflineMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
