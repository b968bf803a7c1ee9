/*
 * On a dialog button press, hands the collect and checked flag captured at construction to the
 * edit fragment's replaceCollect, so the values fixed when the dialog was built are applied on
 * confirmation; the button index is ignored.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

import com.lordatec.flynavi.model.PoiCollect;

final class PoiCollectToggleListener implements DialogInterface.OnClickListener {
	PoiCollectToggleListener(PoiCollectEditFragment paramPoiCollectEditFragment, PoiCollect paramPoiCollect, boolean paramBoolean) {
		fragment = paramPoiCollectEditFragment;
		collect = paramPoiCollect;
		isChecked = paramBoolean;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        fragment.replaceCollect(collect, isChecked);
	}
	
	final PoiCollectEditFragment fragment;
	final PoiCollect collect;
	final boolean isChecked;
}
