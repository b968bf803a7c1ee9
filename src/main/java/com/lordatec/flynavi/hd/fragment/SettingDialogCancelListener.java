/*
 * Cancel button handler for settings dialogs whose click body is empty, so choosing it runs no
 * clear action.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

final class SettingDialogCancelListener implements
		DialogInterface.OnClickListener {
	final SettingFragment fragment;

	SettingDialogCancelListener(SettingFragment fragment2) {
		fragment = fragment2;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
