/*
 * Dialog button handler tied to a SetCareFreeFragment whose click body is empty, so choosing that
 * button runs no code here.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

final class CareFreeCancelListener implements
		DialogInterface.OnClickListener {
	final SetCareFreeFragment fragment;

	CareFreeCancelListener(SetCareFreeFragment fragment2) {
		fragment = fragment2;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
