/*
 * Do-nothing dialog button handler for the POI collect list fragment; onClick runs no code, so the
 * press only does what the dialog does by itself.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

final class PoiCollectListDismissListener implements DialogInterface.OnClickListener {
	PoiCollectListDismissListener(PoiCollectListFragment paramPoiCollectListFragment) {
		fragment = paramPoiCollectListFragment;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}
	
	final PoiCollectListFragment fragment;
}
