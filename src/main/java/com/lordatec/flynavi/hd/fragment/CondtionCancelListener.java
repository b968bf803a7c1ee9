/*
 * When the condition-check progress dialog is cancelled, this listener cancels the check task,
 * dismisses the dialog and finishes the activity.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

final class CondtionCancelListener implements DialogInterface.OnCancelListener {

	final NaviEventListener owner;
	
	CondtionCancelListener(NaviEventListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// The pending condition task is cancelled before the activity is finished.
		owner.fragment.naviProcessor.cancelCondtionTask();
		dialog.dismiss();
		owner.fragment.finishActivity();
	}
	
}
