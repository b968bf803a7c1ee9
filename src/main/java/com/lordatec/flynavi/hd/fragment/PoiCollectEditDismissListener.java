/*
 * Second do-nothing dialog button handler for the POI collect edit fragment: onClick takes no
 * action, leaving the dialog's own behavior as the only effect.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

final class PoiCollectEditDismissListener implements DialogInterface.OnClickListener {
    PoiCollectEditDismissListener(PoiCollectEditFragment paramPoiCollectEditFragment) {
        fragment = paramPoiCollectEditFragment;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
    
    final PoiCollectEditFragment fragment;
}
