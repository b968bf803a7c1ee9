/*
 * Dialog button handler that closes whichever dialog was clicked, whatever button was pressed.
 */
package com.lordatec.flynavi.hd;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final AbsActivity activity;
	
	DismissDialogListener(AbsActivity activity) {
		
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The which argument is ignored, so positive and negative buttons behave the same.
		dialog.dismiss();
	}
}
