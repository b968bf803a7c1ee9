/*
 * Do-nothing dialog button handler for the POI collect list fragment: onClick performs no work, so
 * the press has only the dialog's own effect.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

final class PoiCollectListCancelListener implements DialogInterface.OnClickListener {
    PoiCollectListCancelListener(PoiCollectListFragment paramPoiCollectListFragment) {
        fragment = paramPoiCollectListFragment;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
    
    final PoiCollectListFragment fragment;
}
