package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

final class PoiCollectUploadConfirmListener implements DialogInterface.OnClickListener {
	PoiCollectUploadConfirmListener(PoiCollectListFragment paramPoiCollectListFragment) {
		fragment = paramPoiCollectListFragment;
	}

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // The literal must equal "upload", the key PoiCollectSyncTask compares against with
        // equals.
        fragment.startSync("upload");
    }
	
	final PoiCollectListFragment fragment;
}
