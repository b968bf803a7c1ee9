/*
 * Confirm button handler for settings dialogs that runs the action given at construction; a null
 * action makes the click do nothing.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

final class SettingConfirmListener implements
		DialogInterface.OnClickListener {
	final SettingFragment fragment;
	final Runnable runnable;

	SettingConfirmListener(SettingFragment fragment2, Runnable runnable2) {
		fragment = fragment2;
		runnable = runnable2;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (runnable != null) {
			runnable.run();
		}
	}
}
