/*
 * On the confirming dialog button, starts the POI collect list fragment's sync with "download",
 * the mode string PoiCollectSyncTask checks before calling the store's download.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

final class PoiCollectDownloadConfirmListener implements DialogInterface.OnClickListener {
	PoiCollectDownloadConfirmListener(PoiCollectListFragment paramPoiCollectListFragment) {
		fragment = paramPoiCollectListFragment;
	}

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        fragment.startSync("download");
    }
	
	final PoiCollectListFragment fragment;
}
