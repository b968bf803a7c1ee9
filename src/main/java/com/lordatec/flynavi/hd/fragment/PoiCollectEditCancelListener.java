/*
 * Dialog button handler for the POI collect edit fragment whose onClick does nothing, so pressing
 * the button has no effect beyond what the dialog itself does.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

final class PoiCollectEditCancelListener implements DialogInterface.OnClickListener {
    PoiCollectEditCancelListener(PoiCollectEditFragment paramPoiCollectEditFragment) {
        fragment = paramPoiCollectEditFragment;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
    
    final PoiCollectEditFragment fragment;
}
