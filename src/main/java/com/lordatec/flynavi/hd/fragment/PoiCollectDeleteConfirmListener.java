/*
 * Confirms deleting a POI collect: it keeps the item given at construction and, on any dialog
 * button it is set on, asks the edit fragment to delete it; the button index is not checked.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

import com.lordatec.flynavi.model.PoiCollect;

final class PoiCollectDeleteConfirmListener implements DialogInterface.OnClickListener {
	PoiCollectDeleteConfirmListener(PoiCollectEditFragment paramPoiCollectEditFragment, PoiCollect paramPoiCollect) {
		fragment = paramPoiCollectEditFragment;
		collect = paramPoiCollect;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        fragment.deleteCollect(collect);
	}
	
	final PoiCollectEditFragment fragment;
	final PoiCollect collect;
}
