/*
 * Handles the exit button of the route-failure dialog: it dismisses the dialog and then finishes
 * the activity through the owner's fragment.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {

	final NaviEventListener owner;
	
	ExitDialogClickListener(NaviEventListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.fragment.finishActivity();
	}
	
}
