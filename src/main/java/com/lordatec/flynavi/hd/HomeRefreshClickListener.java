/*
 * Dialog button handler that advances the home activity's dialog queue on any click.
 */
package com.lordatec.flynavi.hd;

import android.content.DialogInterface;

final class HomeRefreshClickListener implements DialogInterface.OnClickListener {
	
	final HomeActivity homeActivity;

	HomeRefreshClickListener(HomeActivity activity) {
		homeActivity = activity;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog and which arguments are ignored, so every button does the same thing.
		homeActivity.dialogQueue.advance();
	}
}
