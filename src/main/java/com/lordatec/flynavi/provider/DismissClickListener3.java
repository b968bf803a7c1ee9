/*
 * Dialog click handler that only dismisses the dialog; the WeiboManager it holds is not used here.
 */
package com.lordatec.flynavi.provider;

import android.content.DialogInterface;

final class DismissClickListener3 implements DialogInterface.OnClickListener {
	final WeiboManager owner;
	DismissClickListener3(WeiboManager weiboManager) {
		owner = weiboManager;
	}
	@Override
	public final void onClick(DialogInterface dialog, int way) {
		dialog.dismiss();
	}
}
